/*
 * Turns WorkManager's status lists for the library-index and core-update unique works into one
 * LiveData that reports whether either is active. Each work's list of WorkInfo goes through
 * PeriodicStateCheck into a Boolean. The two Booleans are merged with BooleanOr once both exist,
 * and the result is wrapped by BooleanEventWrapper. The helper checks below are the rules
 * PeriodicStateCheck can call.
 */
package app.work

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.map
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.fenrelia.gopro.base_lib.utils.Event

/** Watches the library's works (the index and the core install) through WorkManager. */
class WorkStatusMonitor(private val appContext: Context) {

    /**
     * uniqueName is the unique work name that WorkManager is queried with. Both works here are
     * marked one-time, so isPeriodic is false for each.
     */
    enum class WorkType(val uniqueName: String, private val periodic: Boolean) {
        LIBRARY_INDEX(WorkScheduler.libraryIndexTag, false),
        CORE_UPDATE(WorkScheduler.coreUpdateTag, false);

        fun isPeriodic(): Boolean = periodic
    }

    /** resultTriggered: the work is under way; progressTermination: all its runs are over. */
    data class WorkState(val resultTriggered: Boolean, val progressTermination: Boolean)

    /**
     * Periodic work goes back to ENQUEUED between runs, so only RUNNING counts as running.
     */
    fun isPeriodicWorkRunning(infos: List<WorkInfo>): Boolean = infos.any { it.state == WorkInfo.State.RUNNING }

    /**
     * One-time work counts as running from ENQUEUED or BLOCKED until it succeeds, fails or is
     * cancelled.
     */
    fun isOneTimeWorkRunning(infos: List<WorkInfo>): Boolean = infos.any { !it.state.isFinished }

    /**
     * An empty list, which is what WorkManager gives when no work has that name yet, is not
     * counted as terminated.
     */
    fun isProgressTerminated(infos: List<WorkInfo>): Boolean = infos.isNotEmpty() && infos.all { it.state.isFinished }

    /** True while the library is being indexed or a core installed, once per change. */
    fun indexingInProgress(): LiveData<Event<Boolean>> =
        either(running(WorkType.LIBRARY_INDEX), running(WorkType.CORE_UPDATE), BooleanOr).map(BooleanEventWrapper)

    private fun infos(type: WorkType) =
        WorkManager.getInstance(appContext).getWorkInfosForUniqueWorkLiveData(type.uniqueName)

    private fun running(type: WorkType): LiveData<Boolean> = infos(type).map(PeriodicStateCheck(type, this))

    /** The latest values of both sources merged, from the moment both have one. */
    private fun <T> either(first: LiveData<T>, second: LiveData<T>, merge: (T, T) -> T): LiveData<T> =
        MediatorLiveData<T>().apply {
            // Runs whenever either source changes. Until both sources have a value, nothing is
            // set, so observers get no first emission.
            val update = { _: T ->
                val a = first.value
                val b = second.value
                if (a != null && b != null) value = merge(a, b)
            }
            addSource(first, update)
            addSource(second, update)
        }
}
