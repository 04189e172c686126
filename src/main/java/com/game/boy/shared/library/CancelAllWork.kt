package com.game.boy.shared.library

import android.content.Context
import androidx.lifecycle.map
import androidx.work.CoroutineWorker
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import coreupdate.CoreUpdate
import kotlinx.coroutines.delay
import logging.ErrorLogger

class CancelAllWork(context: Context, workerParams: WorkerParameters) :
    CoroutineWorker(context, workerParams) {
    override suspend fun doWork(): Result {
        ErrorLogger.instance.forTag("CancelAllWork").log("doWork")
        // Waits 30 seconds before checking, which gives the core update work time to start or
        // finish.
        delay(30000L)
        val primaryWork = CoreUpdate.getPrimaryWorkName()
        val secondaryWork = CoreUpdate.getSecondaryWorkName()
        if (isAnyWorkActive(primaryWork, secondaryWork)) {
            // This cancels every work request in the app, not only the two named ones.
            WorkManager.getInstance(applicationContext).cancelAllWork()
            ErrorLogger.instance.forTag(CancelAllWork::class.java.simpleName).log("clear all work")
        } else {
            ErrorLogger.instance.forTag(CancelAllWork::class.java.simpleName)
                .log("all the workers have done")
        }
        // Reports success in both branches, so this worker is never retried.
        return Result.success()
    }

    // Every unique work is queried before the results are combined
    private fun isAnyWorkActive(vararg workName: String): Boolean {
        return workName.map { isUniqueWorkActive(it) }.any { it }
    }

    // Reads the current mapped value only; no value counts as inactive
    private fun isUniqueWorkActive(workName: String): Boolean {
        return WorkManager.getInstance(applicationContext)
            .getWorkInfosForUniqueWorkLiveData(workName)
            .map {
                hasRunningOrEnqueued(it)
            }.value ?: false
    }

    /**
     * Work in BLOCKED state is not counted as active.
     */
    private fun hasRunningOrEnqueued(it: List<WorkInfo>) = it.map { info -> info.state }.any { state ->
        state in listOf(WorkInfo.State.RUNNING, WorkInfo.State.ENQUEUED)
    }
}
