package com.game.boy.mobile.feature.game

import app.billing2.buildLockTimeToPlayText
import app.config.BillingClientManager
import app.config2.RemoteConfigDefaults

/**
 * The play-time locks of a game started with a lock mode other than 0 (the game-count lock at start): with
 * lock style 1 the free play time runs out into the free-to-play lock, with style 2 the banner lock opens.
 * Neither runs for a paid user (PurchaseCountdown.startTimer).
 */
fun GameActivity.startLockTimers(billingClientManager: BillingClientManager, lockMode: Int, timePlayed: Long) {
    if (lockMode == 0 || viewModel.isPremium()) return
    lockTimer = when (RemoteConfigDefaults.lockPremiumStyle.second as Int) {
        1 -> {
            val freePlay = RemoteConfigDefaults.timeToFreePlay.second as Long
            setFreePlayTime(freePlay)
            TimerLockCountdown(this, (freePlay - timePlayed).coerceAtLeast(1L), billingClientManager)
        }
        2 -> LockBannerTimer(this, RemoteConfigDefaults.timeToBanner.second as Long, billingClientManager)
        else -> null
    }
    lockOverlayTimer = LockCountdownTimer(this, billingClientManager)
    lockTimer?.startTimer()
}

/** The 10 s overlay before the free-to-play lock screen. */
fun GameActivity.showLock() {
    lockProgressBar().max = 100
    binding.lockCountDown.tvDescription.text = buildLockTimeToPlayText(this)
    lockOverlayTimer?.startTimer()
}
