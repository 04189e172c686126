package com.game.boy.mobile.feature.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import gba.game.emulator.metaverse.R

/** Told when a store could not load its products: Retry loads them again, Cancel only closes. */
class DsErrorDialog : DialogFragment() {
    var onRetry: () -> Unit = {}

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext(), R.style.DefaultDialog)
            .setMessage(R.string.billing_product_failed)
            .setPositiveButton(R.string.action_retry) { _, _ -> onRetry() }
            .setNegativeButton(R.string.cancel, null)
            .create()
}
