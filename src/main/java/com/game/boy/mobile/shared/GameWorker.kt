package com.game.boy.mobile.shared

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters

class GameWorker(context: Context, workerParams: WorkerParameters) :
    Worker(context, workerParams) {

    /**
     * Does nothing and always reports success, so no retry follows.
     */
    override fun doWork(): Result {
        // Indicate whether the work finished successfully with the Result
        return Result.success()
    }

    companion object
}
