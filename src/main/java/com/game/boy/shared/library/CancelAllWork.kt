/*
 * Runs as a one-shot background job that waits 30 seconds, then checks the unique works under the
 * core update and library index tags and cancels both if either is still running or enqueued.
 * Whatever the outcome it returns success, so WorkManager does not retry it.
 */
package com.game.boy.shared.library

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import app.work.WorkScheduler
import kotlinx.coroutines.delay
import timber.log.Timber

class CancelAllWork(context: Context, workerParams: WorkerParameters) :
    CoroutineWorker(context, workerParams) {
    override suspend fun doWork(): Result {
        Timber.tag("CancelAllWork").d("doWork")
        // The pause suspends rather than blocking a thread; the check happens only after it ends.
        delay(30000L)
        val primaryWork = WorkScheduler.coreUpdateTag
        val secondaryWork = WorkScheduler.libraryIndexTag
        if (isAnyWorkActive(primaryWork, secondaryWork)) {
            // Only the two named works are cancelled; save sync and the cache cleaner go on.
            WorkManager.getInstance(applicationContext).cancelUniqueWork(primaryWork)
            WorkManager.getInstance(applicationContext).cancelUniqueWork(secondaryWork)
            Timber.tag(CancelAllWork::class.java.simpleName).d("clear all work")
        } else {
            Timber.tag(CancelAllWork::class.java.simpleName)
                .d("all the workers have done")
        }
        return Result.success()
    }

    // Every unique work is queried before the results are combined
    private fun isAnyWorkActive(vararg workName: String): Boolean {
        return workName.map { isUniqueWorkActive(it) }.any { it }
    }

    private fun isUniqueWorkActive(workName: String): Boolean {
        // get() blocks until WorkManager answers the query; this runs inside doWork, off the main
        // thread.
        return hasRunningOrEnqueued(
            WorkManager.getInstance(applicationContext).getWorkInfosForUniqueWork(workName).get()
        )
    }

    /**
     * A name with no works gives an empty list and so false; succeeded, failed, blocked or
     * cancelled works also count as inactive.
     */
    private fun hasRunningOrEnqueued(it: List<WorkInfo>) = it.map { info -> info.state }.any { state ->
        state in listOf(WorkInfo.State.RUNNING, WorkInfo.State.ENQUEUED)
    }
}
