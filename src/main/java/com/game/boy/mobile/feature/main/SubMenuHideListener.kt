package com.game.boy.mobile.feature.main

import android.animation.Animator

import app.billing3.hideView

/**
 * SubMenuHideListener is an AnimatorListener that handles actions when the submenu is hidden.
 *
 * @param visible Whether the submenu should be visible after the animation.
 * @param activity The MainActivity instance.
 */

class SubMenuHideListener(private val visible: Boolean,
                                   private val activity: MainActivity)
    : Animator.AnimatorListener {

            /**
             * Nothing happens at start; the submenu stays on screen while the animation runs.
             */
            override fun onAnimationStart(animation: Animator) {
        // No operation
    }

    /**
     * Hiding waits for the animation to end so the exit animation stays visible; when visible is
     * true nothing changes.
     */
    override fun onAnimationEnd(animation: Animator) {
        if (!visible) {
            activity.binding.llSubMenu.hideView()
        }
    }

    /**
     * A cancelled animation does not hide the submenu, because onAnimationEnd alone checks the
     * flag.
     */
    override fun onAnimationCancel(animation: Animator) {
        // No operation
    }

    override fun onAnimationRepeat(animation: Animator) {
    }
}
