/*
 * A single entry point that hands the core install over to WorkScheduler.
 */
package coreupdate

import android.content.Context
import app.work.WorkScheduler

/** Starts the cores' install (CoreUpdateWork), queued behind one already waiting. */
object CoreUpdate {
    fun update(context: Context) {
        WorkScheduler.enqueueCoreUpdate(context)
    }
}
