package com.game.boy.mobile.feature.game

import com.game.boy.App
import com.game.boy.mobile.feature.lock_premium_case_1.LockFreeToPlayActivity
import ui.ViewUtils

/**
 * Hides the game content and marks the lock as triggered before opening the free-to-play lock
 * screen.
 */
class FreeToPlayLaunch(private val activity: GameActivity) {
    suspend operator fun invoke() {
        ViewUtils.hide(activity.contentView)
        App.setLockTriggered(true)
        activity.openLockActivity(LockFreeToPlayActivity::class.java)
    }
}
