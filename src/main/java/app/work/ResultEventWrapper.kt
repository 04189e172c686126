/*
 * Function object that wraps each WorkStatusMonitor.WorkState in a new Event, so a state can be
 * passed along as one.
 */
package app.work

import com.fenrelia.gopro.base_lib.utils.Event

internal object ResultEventWrapper : (WorkStatusMonitor.WorkState) -> Event<WorkStatusMonitor.WorkState> {
    override fun invoke(value: WorkStatusMonitor.WorkState): Event<WorkStatusMonitor.WorkState> {
        return Event(value)
    }
}
