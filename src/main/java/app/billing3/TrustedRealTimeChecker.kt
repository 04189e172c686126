/*
 * Wraps Play services' TrustedTime client. currentTimeMillis fetches the clock anew on each read,
 * and isExpiredAt compares a device time against it.
 */
package app.billing3

import android.content.Context
import com.google.android.gms.tasks.Tasks
import com.google.android.gms.time.TrustedTime
import java.util.concurrent.TimeUnit
import kotlin.math.abs

/**
 * Reads the time from Play services' trusted clock, which the user can't move.
 */
class TrustedRealTimeChecker(private val context: Context) : RealTimeChecker {

    /**
     * The trusted time, or 0 when it can't be had (SplashViewModel then tries again). Waits for the
     * client only off the main thread.
     */
    override val currentTimeMillis: Long
        get() = try {
            val task = TrustedTime.createClient(context)
            // An unfinished client task blocks the caller for up to 5 seconds; a timeout or any
            // other failure lands in the catch and gives 0.
            val client = if (task.isComplete) task.result else Tasks.await(task, 5, TimeUnit.SECONDS)
            client.computeCurrentUnixEpochMillis() ?: 0L
        } catch (e: Exception) {
            0L
        }

    /**
     * True when the device time [now] agrees with the trusted time within [TOLERANCE_MILLIS], so a
     * stored purchase may be checked against it; false when the device clock was moved.
     */
    override fun isExpiredAt(now: Long): Boolean {
        val realTime = currentTimeMillis
        // A trusted time of 0 always gives false. For example, a trusted time of 1,000,000 and a
        // now of 1,200,000 differ by 200,000 ms, which is within the 300,000 ms tolerance, so the
        // result is true.
        return realTime != 0L && abs(realTime - now) <= TOLERANCE_MILLIS
    }

    companion object {
        const val TOLERANCE_MILLIS = 5 * 60 * 1000L
    }
}
