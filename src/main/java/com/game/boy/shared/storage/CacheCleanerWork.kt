/*
 * Keeps the app's cache folder from growing: a WorkManager worker deletes entries untouched for
 * seven days. The companion enqueues it either as one daily unique periodic job or as one
 * immediate run under a separate unique name, so neither replaces the other.
 */
package com.game.boy.shared.storage

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import java.util.concurrent.TimeUnit

/** Deletes the app's cache files that have not been touched for a week. */
class CacheCleanerWork(context: Context, workerParams: WorkerParameters) :
    CoroutineWorker(context, workerParams) {

    override suspend fun doWork(): Result {
        // The cut-off is seven days before now, so a run at day 10 noon deletes what was last
        // modified before day 3 noon.
        val oldest = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(7)
        // Bottom-up order visits a folder's files before the folder itself, so a folder emptied in
        // this pass can be deleted in the same pass; the cache root is always kept.
        applicationContext.cacheDir.walkBottomUp()
            .filter { it != applicationContext.cacheDir && it.lastModified() < oldest }
            .forEach { it.delete() }
        // Failed deletions are ignored and the run always reports success, so WorkManager never
        // retries it.
        return Result.success()
    }

    companion object {
        private val uniqueName = CacheCleanerWork::class.java.simpleName

        /** Once a day; a schedule already in place is kept. */
        fun schedule(context: Context) {
            WorkManager.getInstance(context).enqueueUniquePeriodicWork(
                uniqueName,
                ExistingPeriodicWorkPolicy.KEEP,
                PeriodicWorkRequestBuilder<CacheCleanerWork>(1, TimeUnit.DAYS).build()
            )
        }

        fun scheduleImmediate(context: Context) {
            WorkManager.getInstance(context).enqueueUniqueWork(
                "$uniqueName-now",
                ExistingWorkPolicy.REPLACE,
                OneTimeWorkRequestBuilder<CacheCleanerWork>().build()
            )
        }
    }
}
