package com.game.boy.shared.library

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.WorkerParameters
import app.library.ui.NotificationHelper

/**
 * The emulator cores' install, behind the "installing core" notification. The download of the
 * cores is not written yet (it comes with the game screen's step), so the work ends at once.
 */
class CoreUpdateWork(context: Context, workerParams: WorkerParameters) :
    CoroutineWorker(context, workerParams) {

    override suspend fun doWork(): Result {
        runCatching {
            setForeground(ForegroundInfo(NOTIFICATION_ID, NotificationHelper(applicationContext).buildInstallNotification()))
        }
        return Result.success()
    }

    companion object {
        private const val NOTIFICATION_ID = 101
    }
}
