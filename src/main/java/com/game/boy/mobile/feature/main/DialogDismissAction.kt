package com.game.boy.mobile.feature.main

import com.game.boy.mobile.feature.dialog.TwoButtonDialog

/**
 * Action that calls [TwoButtonDialog.launchActivity] on the given dialog.
 *
 * @param dialog The dialog to act on.
 */
class DialogDismissAction(private val dialog: TwoButtonDialog) : () -> Unit {

    /**
     * Despite the class name, this calls launchActivity on the dialog rather than dismissing it.
     */
    override fun invoke() {
        dialog.launchActivity()
    }
}
