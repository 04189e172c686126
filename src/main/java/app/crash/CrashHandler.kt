/*
 * Installs a process-wide uncaught exception handler that saves SDK-related crashes as reports on
 * disk and uploads the reports saved earlier. Calling enable() uploads any pending reports when
 * automatic event logging is on, then wraps the current default handler, only once per process.
 * Later crashes pass through uncaughtException, which saves a report and then hands the crash on
 * to the wrapped handler. sendReports loads the saved reports, keeps the valid ones, sorts them
 * and sends at most five, and the saved files are cleared only when the server answers with
 * success true.
 */
package app.crash

import android.util.Log
import com.facebook.FacebookSdk
import com.facebook.GraphResponse
import com.facebook.internal.Utility
import com.facebook.internal.instrument.ExceptionAnalyzer
import com.facebook.internal.instrument.InstrumentData
import com.facebook.internal.instrument.InstrumentUtility
import kotlin.math.min
import org.json.JSONArray
import org.json.JSONException

/**
 * previousHandler may be null when no default handler was set, and then nothing runs after the
 * report is saved.
 */
class CrashHandler private constructor(private val previousHandler: Thread.UncaughtExceptionHandler?) :
    Thread.UncaughtExceptionHandler {
    override fun uncaughtException(t: Thread, e: Throwable) {
        if (InstrumentUtility.isSDKRelatedException(e)) {
            // Log the exception
            ExceptionAnalyzer.execute(e)

            // Create and send a crash report
            val report = InstrumentData.Builder.build(e, InstrumentData.Type.CrashReport)
            // The report is written before the previous handler is called, because the default
            // handler normally ends the process.
            report.save()
        }

        // Call the previous handler
        previousHandler?.uncaughtException(t, e)
    }

    companion object {
        private val TAG = CrashHandler::class.java.canonicalName

        /**
         * Written only inside the synchronized enable(), so two threads calling enable() cannot
         * both install a handler.
         */
        private var instance: CrashHandler? = null

        private fun compareReports(o1: InstrumentData, o2: InstrumentData): Int {
            return o1.compareTo(o2)
        }

        @Synchronized
        fun enable() {
            if (FacebookSdk.getAutoLogAppEventsEnabled()) {
                // The upload runs on every call to enable(), even when the handler is already
                // installed.
                sendReports()
            }

            if (instance != null) {
                Log.w(TAG, "Already enabled!")
                return
            }

            // The old handler is read before the new one is set, so the wrapper chains to the
            // earlier handler and not to itself.
            val oldHandler = Thread.getDefaultUncaughtExceptionHandler()
            instance = CrashHandler(oldHandler)
            Thread.setDefaultUncaughtExceptionHandler(instance)
        }

        fun sendReports() {
            if (Utility.isDataProcessingRestricted) {
                return
            }

            val reportFiles = InstrumentUtility.listExceptionReportFiles()
            val reports = reportFiles.map { InstrumentData.Builder.load(it) }
            val validReports = reports.filter { it.isValid }

            val sortedValidReports = validReports.sortedWith(::compareReports)
            val recentReports = JSONArray()

            // With 8 valid reports, indices 0 to 4 are sent, in the order that compareTo gives.
            for (i in 0 until min(sortedValidReports.size, 5)) {
                recentReports.put(sortedValidReports[i])
            }

            InstrumentUtility.sendReports("crash_reports", recentReports) { response ->
                handleUploadResponse(sortedValidReports, response)
            }
        }

        private fun handleUploadResponse(validReports: List<InstrumentData>, response: GraphResponse) {
            try {
                if (response.error == null) {
                    // A null body counts as failure, and a body without a "success" key throws
                    // JSONException, which the catch below absorbs.
                    val success = response.jsonObject?.getBoolean("success") ?: false
                    if (success) {
                        for (report in validReports) {
                            report.clear()
                        }
                    }
                }
            } catch (e: JSONException) {
                // Reports stay on disk when the response cannot be read
            }
        }
    }
}
