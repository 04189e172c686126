package com.game.boy.mobile.feature.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import gba.game.emulator.metaverse.R

/**
 * Told by a paywall when its products could not be loaded: Retry runs [onRetry], cancel only
 * closes the dialog.
 */
class DsErrorDialog : DialogFragment() {
    var onRetry: () -> Unit = {}

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setMessage(R.string.billing_product_failed)
            .setPositiveButton(R.string.action_retry) { _, _ -> onRetry() }
            .setNegativeButton(android.R.string.cancel, null)
            .create()
}
