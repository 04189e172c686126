/*
 * Lock countdown that reports each tick to the activity. When it finishes, it marks the lock as
 * shown, sets the app-wide lock flag and calls showLock from a coroutine on the activity's
 * lifecycle scope.
 */
package com.game.boy.mobile.feature.game

import androidx.lifecycle.lifecycleScope
import app.config.BillingClientManager
import com.game.boy.App
import app.billing2.PurchaseCountdown
import kotlinx.coroutines.launch

class TimerLockCountdown(
    private val activity: GameActivity,
    millisInFuture: Long,
    viewModel: BillingClientManager
) : PurchaseCountdown(
    millisInFuture,
    1000L,
    viewModel,
    true
) {

    override fun onTimerTick(millisUntilFinished: Long) {
        activity.onLockTimerTick(millisUntilFinished)
    }

    override fun onTimerFinished() {
        // Both flags are set synchronously before the launch, so they are updated even if the
        // scope is cancelled before showLock runs.
        activity.setLockShown(true)
        App.setLockTriggered(true)
        activity.lifecycleScope.launch {
            activity.showLock()
        }
    }
}
