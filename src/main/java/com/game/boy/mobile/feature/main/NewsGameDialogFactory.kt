package com.game.boy.mobile.feature.main

import com.game.boy.mobile.feature.dialog.NewsGameDialog

/**
 * Factory function to create a new instance of [NewsGameDialog].
 */

object NewsGameDialogFactory : () -> NewsGameDialog {

    /**
     * Each call yields a fresh dialog, so callers own and show the instance themselves.
     */
    override fun invoke(): NewsGameDialog {
        return NewsGameDialog()
    }
}
