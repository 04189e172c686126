package com.game.boy.mobile.feature.main

import com.game.boy.mobile.feature.dialog.PromoteOfflineModeDialog

/**
 * Factory function for creating instances of [PromoteOfflineModeDialog].
 */

object PromoteOfflineModeDialogFactory : () -> PromoteOfflineModeDialog {

    /**
     * Creates a new dialog each time it is invoked.
     */
    override fun invoke(): PromoteOfflineModeDialog {
        return PromoteOfflineModeDialog()
    }
}
