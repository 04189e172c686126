package com.game.boy.mobile.feature.main

import com.game.boy.mobile.feature.dialog.RemoveAdsDialog

/**
 * Factory function to create instances of [RemoveAdsDialog].
 */

object RemoveAdsDialogFactory : () -> RemoveAdsDialog {
    /**
     * Returns a fresh instance on every call.
     */
    override fun invoke(): RemoveAdsDialog {
        return RemoveAdsDialog()
    }
}
