/*
 * Starts the free-to-play lock by hiding the activity's content view, setting the app-wide lock
 * flag in App, and then suspending while the lock activity is opened.
 */
package com.game.boy.mobile.feature.game

import com.game.boy.App
import com.game.boy.mobile.feature.lock_premium_case_1.LockFreeToPlayActivity
import app.billing3.hideView

class FreeToPlayLaunch(private val activity: GameActivity) {
    suspend operator fun invoke() {
        activity.contentView.hideView()
        App.setLockTriggered(true)
        activity.openLockActivity(LockFreeToPlayActivity::class.java)
    }
}
