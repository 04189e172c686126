/*
 * Shows a dialog that cannot be dismissed by back or outside taps. Retry calls the callback set by
 * setOnValidCallback, and the neutral button opens the system date settings.
 */
package com.game.boy.mobile.feature.dialog

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import gba.game.emulator.metaverse.R

/**
 * Told when the device clock cannot be trusted, so an offline purchase cannot be checked. The user
 * may open the date settings; Retry closes the dialog and has the time checked again.
 */
class NotRealTimeDialog : DialogFragment() {
    private var onValid: () -> Unit = {}

    fun setOnValidCallback(callback: () -> Unit) {
        onValid = callback
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // With cancelling off, the only ways out are the two buttons, and each of them also closes
        // the dialog.
        isCancelable = false
        return AlertDialog.Builder(requireContext(), R.style.DefaultDialog)
            .setTitle(R.string.not_real_time_title)
            .setMessage(R.string.not_real_time_message)
            .setPositiveButton(R.string.action_retry) { _, _ -> onValid() }
            .setNeutralButton(R.string.not_real_time_open_settings) { _, _ ->
                startActivity(Intent(Settings.ACTION_DATE_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            }
            .create()
    }
}
