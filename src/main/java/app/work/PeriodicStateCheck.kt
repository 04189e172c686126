/*
 * Function object reporting whether work is running, using the owner's periodic or one-time check,
 * chosen by the work type.
 */
package app.work

import androidx.work.WorkInfo

internal class PeriodicStateCheck(
    private val type: WorkStatusMonitor.WorkType,
    private val owner: WorkStatusMonitor
) : (List<WorkInfo>) -> Boolean {
    override fun invoke(value: List<WorkInfo>): Boolean =
        if (type.isPeriodic()) {
            owner.isPeriodicWorkRunning(value)
        } else {
            owner.isOneTimeWorkRunning(value)
        }
}
