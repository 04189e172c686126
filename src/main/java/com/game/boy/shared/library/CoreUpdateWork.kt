/*
 * Works out which cores the library needs and downloads them as one WorkManager job: each game's
 * system id is mapped to a known system, duplicates are dropped, and each system is mapped to its
 * core. A CoreUpdateException is reported through ErrorMessageConsumer and fails the work.
 */
package com.game.boy.shared.library

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.WorkerParameters
import app.library.ui.NotificationHelper
import com.game.boy.mobile.feature.main.ErrorMessageConsumer
import com.pelreno.lemuroid.lib.core.CoreUpdater
import com.pelreno.lemuroid.lib.core.CoresSelection
import com.pelreno.lemuroid.lib.library.BradaLorID
import com.pelreno.lemuroid.lib.library.db.RetrogradeDatabase
import common.CoreUpdateException
import timber.log.Timber

/**
 * The emulator cores' install, behind the "installing core" notification: the cores that
 * CoresSelection picks for the systems of the library's games are downloaded into the cores folder.
 * A failed download ends the work as failed, with the error notification.
 */
class CoreUpdateWork(
    private val retrogradeDb: RetrogradeDatabase,
    private val coreUpdater: CoreUpdater,
    private val coresSelection: CoresSelection,
    context: Context,
    workerParams: WorkerParameters,
) : CoroutineWorker(context, workerParams) {

    override suspend fun doWork(): Result {
        // runCatching lets the work go on without the notification where a foreground start is
        // refused.
        runCatching {
            setForeground(ForegroundInfo(NOTIFICATION_ID, NotificationHelper(applicationContext).buildInstallNotification()))
        }
        // Unknown system ids are dropped by mapNotNull, and distinct means two games on one system
        // ask for its core once; an empty library passes an empty list.
        val cores = retrogradeDb.gameDao().selectAll()
            .mapNotNull { BradaLorID.findByDbName(it.systemId) }
            .distinct()
            .map { coresSelection.getCoreForSystem(it) }
        return try {
            coreUpdater.downloadCores(applicationContext, cores)
            Result.success()
        } catch (e: CoreUpdateException) {
            Timber.e(e, "Core update failed")
            ErrorMessageConsumer<Any>().accept(e)
            Result.failure()
        }
    }

    companion object {
        private const val NOTIFICATION_ID = 101
    }
}
