/*
 * A two-button dialog whose callback comes through the constructor; the default callback does
 * nothing.
 */
package com.game.boy.mobile.feature.setttings.save_sync

import android.os.Bundle
import com.fenrelia.gopro.base_lib.base.BaseDialogFragment
import com.game.boy.databinding.DialogSaveSyncBinding

/** Asks before leaving the sync screen while a sync runs; Yes runs [onConfirm], No just closes. */
class SaveSyncDialog(private val onConfirm: () -> Unit = {}) :
    BaseDialogFragment<DialogSaveSyncBinding>(DialogSaveSyncBinding::class.java) {

    override fun setupViews(bundle: Bundle?) {
        binding.btnYes.setOnClickListener {
            // Dismissing first means the callback runs after the dismissal has been requested.
            dismiss()
            onConfirm()
        }
        binding.btnNo.setOnClickListener { dismiss() }
    }
}
