/*
 * Maps a WorkInfo list to a WorkStatusMonitor.WorkState. resultTriggered comes from the owner's
 * periodic or one-time running check, chosen by the work type as in PeriodicStateCheck, and
 * progressTermination comes from the owner's isProgressTerminated.
 */
package app.work

import androidx.work.WorkInfo

internal class WorkStateMapper(
    private val type: WorkStatusMonitor.WorkType,
    private val owner: WorkStatusMonitor
) : (List<WorkInfo>) -> WorkStatusMonitor.WorkState {
    override fun invoke(value: List<WorkInfo>): WorkStatusMonitor.WorkState =
        WorkStatusMonitor.WorkState(
            resultTriggered = type.isPeriodic().let {
                if (it) {
                    owner.isPeriodicWorkRunning(value)
                } else {
                    owner.isOneTimeWorkRunning(value)
                }
            },
            progressTermination = owner.isProgressTerminated(value)
        )
}
