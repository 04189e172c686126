/*
 * Runs a resumable countdown that hands each tick and the finish to a subclass. startTimer creates
 * a CountDownTimer only while idle, and skips it after a purchase, when disabledByCountry is set,
 * or while paused. stop and reset return the countdown to idle, and a finished timer resets
 * itself.
 */
package app.billing2

import android.os.CountDownTimer
import app.config.BillingClientManager
import app.config2.ConfigCache

abstract class PurchaseCountdown(
    private var totalMillis: Long,
    private var intervalMillis: Long,
    private val viewModel: BillingClientManager? = null,
    private var isEnabled: Boolean = false,
    private var disabledByCountry: Boolean = ConfigCache.freeCountry
) {
    private var isTimerPaused: Boolean = false
    private var isTimerRunning: Boolean = false
    private var remainingMillis: Long = totalMillis
    private var countDownTimer: CountDownTimer? = null
    /**
     * Guards against a second timer: startTimer does nothing unless this is true.
     */
    private var isIdle: Boolean = true

    abstract fun onTimerTick(millisUntilFinished: Long)
    abstract fun onTimerFinished()

    fun isTimerRunning(): Boolean = isTimerRunning
    fun isEnabled(): Boolean = isEnabled
    /**
     * Keeps remainingMillis, so the next startTimer resumes from the last tick: a 10000 ms timer
     * stopped after the 7000 ms tick restarts at 7000.
     */
    fun stop() {
        if (!isIdle) {
            countDownTimer?.cancel()
        }
        isTimerRunning = false
        isIdle = true
    }

    fun reset() {
        countDownTimer?.cancel()
        remainingMillis = totalMillis
        isIdle = true
        isTimerRunning = false
    }

    fun setPaused(paused: Boolean) {
        isTimerPaused = paused
    }

    fun setTimerRunning(running: Boolean) {
        isTimerRunning = running
    }

    @Synchronized
    fun startTimer() {
        viewModel?.let { vm ->
            if (vm.hasPurchased()) {
                return
            }
        }

        if (disabledByCountry) {
            return
        }

        if (isTimerPaused) {
            return
        }

        if (isIdle) {

            val newTimer = object : CountDownTimer(remainingMillis, intervalMillis) {
                override fun onTick(millisUntilFinished: Long) {
                    remainingMillis = millisUntilFinished
                    onTimerTick(millisUntilFinished)
                    setTimerRunning(true)
                }

                override fun onFinish() {

                    // When enabled, later startTimer calls return early until setPaused(false) is
                    // called.
                    setPaused(isEnabled)
                    setTimerRunning(false)
                    onTimerFinished()

                    // Restores the full duration for the next run.
                    reset()

                }
            }
            newTimer.start()
            countDownTimer = newTimer
            isIdle = false
            isTimerRunning = true
        }
    }

}
