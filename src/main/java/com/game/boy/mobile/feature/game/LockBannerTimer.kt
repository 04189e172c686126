/*
 * Countdown that ignores ticks and, once it finishes, opens the banner lock activity from a
 * coroutine on the activity's lifecycle scope.
 */
package com.game.boy.mobile.feature.game

import androidx.lifecycle.lifecycleScope
import app.config.BillingClientManager
import com.game.boy.mobile.feature.lock_premium_case_2.LockBannerActivity
import app.billing2.PurchaseCountdown
import kotlinx.coroutines.launch

class LockBannerTimer(
    private val activity: GameActivity,
    millisInFuture: Long,
    viewModel: BillingClientManager
) : PurchaseCountdown(
    millisInFuture,
    1000L,
    viewModel
) {

    /**
     * Ticks have no effect here; only finishing matters.
     */
    override fun onTimerTick(millisUntilFinished: Long) = Unit

    override fun onTimerFinished() {
        // onTimerFinished is not a suspend function, so the suspending openLockActivity call runs
        // in a coroutine on lifecycleScope, which is cancelled when the activity is destroyed.
        activity.lifecycleScope.launch {
            activity.openLockActivity(LockBannerActivity::class.java)
        }
    }
}
