package com.game.boy.mobile.feature.main

/**
 * Action to dismiss a dialog when executed.
 */

class DismissDialogAction (private val activity: MainActivity) :
        () -> Unit {

    /**
     * Allowing state loss avoids an exception when the dismiss runs after the activity has saved
     * its state.
     */
    override fun invoke() {
        activity.dialog.dismissAllowingStateLoss()
    }
}
