/*
 * logException also prints the stack trace locally; logger looks up the Crashlytics instance on
 * each access rather than caching it.
 */
package logging

import com.google.firebase.crashlytics.FirebaseCrashlytics

/** Crash-report logging: log lines and caught exceptions go to Crashlytics. */
object ErrorLogger {
    val logger: FirebaseCrashlytics get() = FirebaseCrashlytics.getInstance()

    fun log(message: String) {
        logger.log(message)
    }

    fun logException(e: Throwable) {
        e.printStackTrace()
        logger.recordException(e)
    }
}
