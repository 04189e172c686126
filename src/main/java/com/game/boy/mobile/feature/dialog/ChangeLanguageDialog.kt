/*
 * Shows a two-button language prompt built from the saved language, falling back to the device
 * locale. Either button logs analytics and marks the choice confirmed through confirm. Keep also
 * writes the language code; choose-other sets a flag and calls back.
 */
package com.game.boy.mobile.feature.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import app.config2.ActionNames
import app.config2.Analytics
import app.config2.EventParams
import app.zennoto.launcher.trackEventWithParams
import gba.game.emulator.metaverse.R
import org.koin.android.ext.android.inject
import preferences.PreferenceStore
import java.util.Locale

/**
 * Asks once whether to keep the app's language. Either answer confirms it (PREF_CURRENT_LANG_STATE);
 * "choose other" asks the settings to open the language list and runs [onChooseOther].
 */
class ChangeLanguageDialog : DialogFragment() {
    private val preferences: PreferenceStore by inject()

    var onChooseOther: () -> Unit = {}

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Only "ja" counts as Japanese. Any other code, such as a device default of "fr", takes
        // the non-Japanese branch and entry 0.
        val isJa = preferences.getString("PREF_CURRENT_LANG", Locale.getDefault().language) == "ja"
        val language = resources.getStringArray(R.array.language_entries)[if (isJa) 1 else 0]
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.change_language_title)
            .setMessage(getString(R.string.change_language_message, language))
            .setPositiveButton(getString(R.string.change_language_keep, language)) { _, _ ->
                confirm(if (isJa) ActionNames.keepJapan else ActionNames.keepEnglish)
                // Writes the code explicitly, so a language taken from the device default becomes
                // stored. For example, a device set to "fr" stores "en".
                preferences.putString("PREF_CURRENT_LANG", if (isJa) "ja" else "en")
            }
            .setNegativeButton(R.string.change_language_choose_other) { _, _ ->
                confirm(ActionNames.chooseOther)
                preferences.putBoolean("PREF_NEED_TO_SHOW_CHANGE_LANGUAGE", true)
                // Runs after the flag is written, so the callback already sees it set.
                onChooseOther()
            }
            .create()
    }

    private fun confirm(action: String) {
        trackEventWithParams(Analytics.languageEvent, mapOf(EventParams.actionKey to action))
        preferences.putBoolean("PREF_CURRENT_LANG_STATE", true)
    }
}
