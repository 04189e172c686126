/*
 * Extension helpers that animate a progress bar's value and fade a view in or out. They use
 * auto-cancelling ObjectAnimators, so a newer animation of the same property replaces one that is
 * still running.
 */
package ui.animation

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View
import android.widget.ProgressBar

fun ProgressBar.animateProgress(to: Int, duration: Long) {
    ObjectAnimator.ofInt(this, "progress", to).apply {
        setDuration(duration)
        setAutoCancel(true)
        start()
    }
}

fun View.fadeView(visible: Boolean, duration: Long) {
    ObjectAnimator.ofFloat(this, "alpha", if (visible) 1.0f else 0.0f).apply {
        setDuration(duration)
        setAutoCancel(true)
        // The view is shown as a fade-in starts, so the rising alpha is visible, and hidden only
        // when a fade-out ends. A cancelled fade leaves the visibility as it was.
        addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                if (visible) setViewVisible(true)
            }
            override fun onAnimationRepeat(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                if (!visible) setViewVisible(false)
            }
            override fun onAnimationCancel(animation: Animator) {}
        })
        start()
    }
}

fun View.setViewVisible(visible: Boolean) {
    // Uses GONE rather than INVISIBLE, so a hidden view also gives up its layout space.
    this.visibility = if (visible) View.VISIBLE else View.GONE
}
