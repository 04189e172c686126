/*
 * Waits on the splash screen until remote config is loaded, then opens the screen from
 * createNextIntent(). If settings already record the config as loaded, it navigates at once.
 * Otherwise the first LoadResult on the event bus races a 5-second timer, and whichever comes
 * first navigates. Both paths run on the main thread, and the isNavigated flag keeps a late bus
 * event from opening the next screen a second time.
 */
package co.solvaza.library.views.base

import android.content.Intent
import android.os.Bundle
import app.config.BaseSharePreference
import app.config.EventLogger
import app.config.LoadResult
import app.connect.logError
import app.connect.logMessage
import androidx.viewbinding.ViewBinding
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import java.util.Timer
import java.util.TimerTask

@Suppress("TooGenericExceptionCaught")
abstract class BaseSplashActivity<T : ViewBinding>(clazz: Class<T>) : CommonBaseActivity<T>(clazz) {
    private val settingsLazy = lazy { BaseSharePreference(baseContext) }
    protected val settings by settingsLazy

    private var timer: Timer? = null
    /**
     * Set by whichever path navigates first; the bus handler checks it, and the timer path sets it
     * so later events are ignored.
     */
    private var isNavigated = false

    protected val timeoutMillis: Long
        get() = 5_000L

    protected abstract fun createNextIntent(): Intent

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (settings.isRemoteConfigLoaded) {
            startActivity(createNextIntent())
            cancelTimer()
            finish()
        } else {

            // Start timeout countdown (non-blocking)
            val startTime = System.currentTimeMillis()

            // Fallback: without a LoadResult within timeoutMillis, the app moves on anyway.
            scheduleTimeout(timeoutMillis) {
                try {
                    isNavigated = true
                    startActivity(createNextIntent())
                    finish()
                } catch (e: Exception) {
                    e.logError()
                }
            }

            if (EventLogger.disposableMap[eventKey] == null) {
                EventLogger.disposableMap[eventKey] = CompositeDisposable()
            }
            "Rxbus, New event listener: ${eventKey}".logMessage()
            // Any LoadResult counts, whatever its content; the subscription is kept under eventKey
            // so CommonBaseActivity's onDestroy can dispose it.
            EventLogger.disposableMap[eventKey]?.add(EventLogger.rxBus.ofType(LoadResult::class.java).observeOn(AndroidSchedulers.mainThread()).subscribe() { result ->
                try {
                    if (!isNavigated) {
                        isNavigated = true
                        startActivity(createNextIntent())
                        cancelTimer()
                        finish()
                    }
                } catch (e: Exception) {
                    e.logError()
                }
            })
        }
    }

    private fun scheduleTimeout(delayMillis: Long, action: () -> Unit) {
        // Only one pending timeout exists at a time.
        cancelTimer()
        timer = Timer().apply {
            schedule(object : TimerTask() {
                override fun run() {
                    // TimerTask runs on the Timer's own thread; hopping to the UI thread keeps
                    // activity calls and isNavigated on the main thread.
                    runOnUiThread { action() }
                }
            }, delayMillis)
        }
    }

    private fun cancelTimer() {
        timer?.cancel()
        timer?.purge()
        timer = null
    }

    override fun onDestroy() {
        // Stops a pending timeout from starting the next screen after this activity is gone.
        cancelTimer()
        super.onDestroy()
    }
}
