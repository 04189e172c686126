/*
 * Builds an alert promoting offline play. Both buttons log an offline-mode event with their own
 * action name, and only "check it out" calls onCheckItOut.
 */
package com.game.boy.mobile.feature.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import app.config2.ActionNames
import app.config2.Analytics
import app.config2.EventParams
import app.connect.htmlToSpanned
import app.zennoto.launcher.trackEventWithParams
import gba.game.emulator.metaverse.R

/** Offers the offline play mode; "check it out" runs [onCheckItOut] (the offline play mode paywall). */
class PromoteOfflineModeDialog : DialogFragment() {

    /**
     * A default no-op, which is also what a dialog rebuilt by the system gets.
     */
    var onCheckItOut: () -> Unit = {}

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.string_offline_play_mode)
            .setMessage(getString(R.string.offline_mode_info).htmlToSpanned())
            .setPositiveButton(R.string.check_it_out) { _, _ ->
                trackEventWithParams(Analytics.offlineModeEvent, mapOf(EventParams.actionKey to ActionNames.checkItOut))
                // Runs after the event is logged. Backing out of the dialog logs nothing and calls
                // nothing.
                onCheckItOut()
            }
            .setNegativeButton(R.string.later) { _, _ ->
                trackEventWithParams(Analytics.offlineModeEvent, mapOf(EventParams.actionKey to ActionNames.later))
            }
            .create()
    }
}
