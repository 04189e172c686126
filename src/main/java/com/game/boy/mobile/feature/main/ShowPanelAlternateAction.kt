package com.game.boy.mobile.feature.main

/**
 * This action is triggered to show the panel.
 *
 * @param activity The parent [MainActivity] where the panel should be shown.
 */

class ShowPanelAlternateAction(private val activity: MainActivity) :
        () -> Unit {

    /**
     * Same fixed panel index 1 as ShowPanelAction; changing one does not change the other.
     */
    override operator fun invoke() {
        activity.showPanel(1)
    }
}
