/*
 * Merges two work states flag by flag with OR: each flag in the result is true when it is true in
 * either input, and false only when both are false.
 */
package app.work

internal object ResultStateMerger :
    (WorkStatusMonitor.WorkState, WorkStatusMonitor.WorkState) -> WorkStatusMonitor.WorkState {
    override fun invoke(
        first: WorkStatusMonitor.WorkState,
        second: WorkStatusMonitor.WorkState
    ): WorkStatusMonitor.WorkState {
        return WorkStatusMonitor.WorkState(
            first.resultTriggered || second.resultTriggered,
            first.progressTermination || second.progressTermination
        )
    }
}
