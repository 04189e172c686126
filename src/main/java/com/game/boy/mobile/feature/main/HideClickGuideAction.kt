package com.game.boy.mobile.feature.main

import app.billing3.showView

/**
 * Action to show the click guide view in the main activity.
 */

class HideClickGuideAction(private val activity: MainActivity) :
    () -> Unit {

    /**
     * Despite the class name, this makes the click guide view visible.
     */
    override fun invoke() {
        activity.binding.viewClickGuide.showView()
    }
}
