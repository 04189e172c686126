package com.game.boy.mobile.feature.main

/**
 * Action that shows the panel.
 *
 * @param activity The parent [MainActivity].
 */

class ShowPanelAction(private val activity: MainActivity) : () -> Unit {

    /**
     * Always passes 1; the panel index is fixed for this action.
     */
    override fun invoke() {
        activity.showPanel(1)
    }
}
