package com.game.boy.mobile.feature.main

import com.game.boy.mobile.feature.dialog.TwoButtonDialog

/**
 * Factory for creating instances of [TwoButtonDialog].
 */

object TwoButtonDialogFactory : () -> TwoButtonDialog {

    /**
     * Returns a new instance per call; no shared dialog state between callers.
     */
    override fun invoke(): TwoButtonDialog {
        return TwoButtonDialog()
    }
}
