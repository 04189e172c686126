package app.work

import android.content.Context
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import app.config2.ActionNames
import app.config2.Analytics
import app.config2.EventParams
import com.game.boy.shared.library.CancelAllWork
import com.game.boy.shared.library.CoreUpdateWork
import com.game.boy.shared.library.LibraryIndexWork

object WorkScheduler {
    /**
     * These class simple names serve as the work names, so the enqueue and cancel calls for each
     * job match.
     */
    val coreUpdateTag: String = CoreUpdateWork::class.java.simpleName
    val libraryIndexTag: String = LibraryIndexWork::class.java.simpleName
    private val cancelAllTag: String = CancelAllWork::class.java.simpleName

    fun enqueueCoreUpdate(applicationContext: Context) {
        // APPEND_OR_REPLACE is passed, so repeated calls queue behind the pending core update
        // instead of dropping it.
        WorkManager.getInstance(applicationContext)
            .a(
                coreUpdateTag,
                ExistingWorkPolicy.APPEND_OR_REPLACE,
                OneTimeWorkRequest.Builder(CoreUpdateWork::class.java).build()
            ).a()
    }

    fun cancelCoreUpdate(applicationContext: Context) {
        WorkManager.getInstance(applicationContext)
            .e(coreUpdateTag)
    }

    fun enqueueLibraryIndex(applicationContext: Context, event: String = "", value: String = "") {
        val inputData = Data.Builder()
        inputData.putString(Analytics.getEventKey(), event)
        // An empty value falls back to ActionNames.getChangeFolder(). An empty event is stored as
        // it is.
        inputData.putString(EventParams.getActionKey(), value.ifEmpty { ActionNames.getChangeFolder() })
        WorkManager.getInstance(applicationContext)
            .a(
                libraryIndexTag,
                ExistingWorkPolicy.APPEND_OR_REPLACE,
                OneTimeWorkRequest.Builder(LibraryIndexWork::class.java).setInputData(inputData.build())
                    .build()
            ).a()
        // This is sent after every library index request. It uses REPLACE, unlike the index
        // request's APPEND_OR_REPLACE.
        WorkManager.getInstance(applicationContext).a(
            cancelAllTag,
            ExistingWorkPolicy.REPLACE,
            OneTimeWorkRequest.Builder(CancelAllWork::class.java).build()
        ).a()
    }

    fun cancelLibraryIndex(applicationContext: Context) {
        WorkManager.getInstance(applicationContext)
            .e(libraryIndexTag)
    }
}
