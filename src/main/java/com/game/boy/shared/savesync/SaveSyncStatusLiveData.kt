/*
 * Turns the WorkManager infos of every work tagged SaveSyncWork.TAG into one Status event per
 * change, recomputed from all of them each time.
 */
package com.game.boy.shared.savesync

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.fenrelia.gopro.base_lib.utils.Event

/** State of the one-time sync works (sync now and auto sync), as the sync screen shows it. */
class SaveSyncStatusLiveData(private val context: Context) {

    data class Status(val inProgress: Boolean, val errors: Boolean)

    fun statusEvents(): LiveData<Event<Status>> =
        WorkManager.getInstance(context).getWorkInfosByTagLiveData(SaveSyncWork.TAG).map { infos ->
            Event(
                Status(
                    // A "sync now" counts from the tap, while it waits to run.
                    inProgress = infos.any {
                        // A running work of any kind counts, but an enqueued one counts only with
                        // MANUAL_TAG, so a waiting auto sync shows no progress.
                        it.state == WorkInfo.State.RUNNING ||
                            (it.state == WorkInfo.State.ENQUEUED && SaveSyncWork.MANUAL_TAG in it.tags)
                    },
                    errors = infos.any { it.state == WorkInfo.State.FAILED }
                )
            )
        }
}
