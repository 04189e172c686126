/*
 * Drives the lock screen countdown on the game activity, updating its progress bar and seconds
 * label on each tick and starting the free-to-play launch when it finishes.
 */
package com.game.boy.mobile.feature.game

import androidx.lifecycle.lifecycleScope
import app.config.BillingClientManager
import app.billing2.PurchaseCountdown
import kotlinx.coroutines.launch

class LockCountdownTimer(
	private val activity: GameActivity,
	billingClientManager: BillingClientManager
) : PurchaseCountdown(10000L, 1000L, billingClientManager, true) {
	override fun onTimerTick(millis: Long) {
		activity.lifecycleScope.launch {
			if (millis < 1000) {
				activity.lockProgressBar().secondaryProgress = 0
			} else {
				// Example: 4500 ms gives progress 45 and label 4.
				activity.lockProgressBar().secondaryProgress = (millis / 100).toInt()
			}
			activity.lockTimerText().text = (millis / 1000).toString()
		}
	}

	override fun onTimerFinished() {
		activity.lifecycleScope.launch { FreeToPlayLaunch(activity)() }
	}
}
