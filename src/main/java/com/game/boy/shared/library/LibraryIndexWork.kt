/*
 * Runs one library index as a WorkManager job. It tries to go foreground, indexes, then starts the
 * core update, reports the optional analytics event and returns the counts with an end time. Any
 * exception from the index fails the work before the core update or the event run, so a failed run
 * carries no output data.
 */
package com.game.boy.shared.library

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import app.config.AnalyticsEvent
import app.config.sendEvent
import app.config2.EventParams
import app.library.ui.NotificationHelper
import app.work.WorkScheduler
import com.pelreno.lemuroid.lib.library.LemuroidLibrary
import coreupdate.CoreUpdate
import timber.log.Timber

/**
 * Indexes the ROM folders into the library (LemuroidLibrary.indexLibrary) behind the "scanning
 * games" notification. Its output holds the counts of new games and of files that could not be
 * added (the new-games dialog tells them), and when it ended: finished runs stay a while under its
 * unique work name, and the last index is the one that ended last. The event given to
 * WorkScheduler.enqueueLibraryIndex is reported when it is done, and the cores' install (CoreUpdateWork)
 * starts.
 */
class LibraryIndexWork(
    context: Context,
    private val lemuroidLibrary: LemuroidLibrary,
    workerParams: WorkerParameters,
) : CoroutineWorker(context, workerParams) {

    override suspend fun doWork(): Result {
        // The scan goes on without the notification where a foreground start is not allowed.
        runCatching {
            setForeground(ForegroundInfo(NOTIFICATION_ID, NotificationHelper(applicationContext).buildIndexNotification()))
        }
        val result = try {
            lemuroidLibrary.indexLibrary()
        } catch (e: Exception) {
            Timber.e(e, "Library index failed")
            return Result.failure()
        }
        // The cores follow the library's systems: their install starts once the library is indexed.
        CoreUpdate.update(applicationContext)
        // An absent or empty event key sends nothing; the action parameter falls back to an empty
        // string.
        inputData.getString(WorkScheduler.EVENT_KEY)?.takeIf { it.isNotEmpty() }?.let { event ->
            sendEvent(AnalyticsEvent(event, mapOf(EventParams.actionKey to (inputData.getString(EventParams.actionKey) ?: ""))))
        }
        // Readers of the last index look these keys up; MainActivity reads KEY_NEW_GAMES and
        // KEY_FAILED_FILES with 0 as the default.
        return Result.success(
            workDataOf(KEY_NEW_GAMES to result.newGames, KEY_FAILED_FILES to result.failedFiles, KEY_ENDED_AT to System.currentTimeMillis())
        )
    }

    companion object {
        const val KEY_NEW_GAMES = "NEW_GAMES"
        const val KEY_FAILED_FILES = "FAILED_FILES"
        /**
         * Milliseconds since the epoch, from System.currentTimeMillis, used to tell which finished
         * run ended last.
         */
        const val KEY_ENDED_AT = "ENDED_AT"
        private const val NOTIFICATION_ID = 100
    }
}
