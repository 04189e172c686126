/*
 * Schedules and cancels background jobs through WorkManager unique work, each keyed by its worker
 * class's simple name. Core updates and library indexing each have their own chain with
 * APPEND_OR_REPLACE, so a new request runs after a still-queued one rather than dropping it, and
 * starts fresh if the earlier one failed or was cancelled. Enqueuing a library index also enqueues
 * CancelAllWork under its own name.
 */
package app.work

import android.content.Context
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import app.config2.ActionNames
import app.config2.EventParams
import com.game.boy.shared.library.CancelAllWork
import com.game.boy.shared.library.CoreUpdateWork
import com.game.boy.shared.library.LibraryIndexWork

object WorkScheduler {
    /**
     * The names come from class names, so renaming a worker class changes its unique work name,
     * and work queued under the old name is no longer reached.
     */
    val coreUpdateTag: String = CoreUpdateWork::class.java.simpleName
    val libraryIndexTag: String = LibraryIndexWork::class.java.simpleName
    private val cancelAllTag: String = CancelAllWork::class.java.simpleName

    /** Input key of the library index work for the analytics event it reports when done. */
    const val EVENT_KEY = "event"

    fun enqueueCoreUpdate(applicationContext: Context) {
        WorkManager.getInstance(applicationContext)
            .enqueueUniqueWork(
                coreUpdateTag,
                ExistingWorkPolicy.APPEND_OR_REPLACE,
                OneTimeWorkRequest.Builder(CoreUpdateWork::class.java).build()
            )
    }

    fun cancelCoreUpdate(applicationContext: Context) {
        WorkManager.getInstance(applicationContext)
            .cancelUniqueWork(coreUpdateTag)
    }

    fun enqueueLibraryIndex(applicationContext: Context, event: String = "", value: String = "") {
        val inputData = Data.Builder()
        inputData.putString(EVENT_KEY, event)
        // An empty value falls back to ActionNames.changeFolder. An empty event is stored as
        // it is.
        inputData.putString(EventParams.actionKey, value.ifEmpty { ActionNames.changeFolder })
        WorkManager.getInstance(applicationContext)
            .enqueueUniqueWork(
                libraryIndexTag,
                ExistingWorkPolicy.APPEND_OR_REPLACE,
                OneTimeWorkRequest.Builder(LibraryIndexWork::class.java).setInputData(inputData.build())
                    .build()
            )
        // This is a separate chain, not ordered after the index work; REPLACE cancels any pending
        // or running CancelAllWork on each call, and cancelLibraryIndex leaves it queued.
        WorkManager.getInstance(applicationContext).enqueueUniqueWork(
            cancelAllTag,
            ExistingWorkPolicy.REPLACE,
            OneTimeWorkRequest.Builder(CancelAllWork::class.java).build()
        )
    }

    fun cancelLibraryIndex(applicationContext: Context) {
        WorkManager.getInstance(applicationContext)
            .cancelUniqueWork(libraryIndexTag)
    }
}
