package com.game.boy.mobile.feature.setttings.save_sync

import android.os.Bundle
import com.fenrelia.gopro.base_lib.base.BaseDialogFragment
import com.game.boy.databinding.DialogSaveSyncBinding

/**
 * Asks before leaving the sync screen while a sync runs; Yes runs [onConfirm], No just closes.
 * One restored after a rotation is made without it: the screen hands it its own again.
 */
class SaveSyncDialog(var onConfirm: () -> Unit = {}) :
    BaseDialogFragment<DialogSaveSyncBinding>(DialogSaveSyncBinding::class.java) {

    override fun setupViews(bundle: Bundle?) {
        binding.btnYes.setOnClickListener {
            dismiss()
            onConfirm()
        }
        binding.btnNo.setOnClickListener { dismiss() }
    }
}
