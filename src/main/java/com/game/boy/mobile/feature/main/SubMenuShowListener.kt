package com.game.boy.mobile.feature.main

import android.animation.Animator

import app.billing3.showView

/**
 * Listener to handle the submenu show animation.
 * @param visible Flag indicating whether the submenu should be visible.
 * @param activity Reference to the main activity.
 */

class SubMenuShowListener(private val visible: Boolean,
                                   private val activity: MainActivity)
    : Animator.AnimatorListener {

    /**
     * The submenu is shown at start so the enter animation is visible while it plays; when visible
     * is false nothing happens.
     */
    override fun onAnimationStart(animation: Animator) {
        if (visible) {
            activity.binding.llSubMenu.showView()
        }
    }

    override fun onAnimationEnd(animation: Animator) {
        // No implementation needed
    }

    override fun onAnimationCancel(animation: Animator) {
        // No implementation needed
    }

    override fun onAnimationRepeat(animation: Animator) {
        // No implementation needed
    }
}
