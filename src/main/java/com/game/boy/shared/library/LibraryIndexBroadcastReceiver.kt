/*
 * Cancels the library index work when its broadcast arrives, through the application context; the
 * intent's contents are not read.
 */
package com.game.boy.shared.library

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.work.WorkScheduler

/** The "Cancel" action of the scanning notification. */
class LibraryIndexBroadcastReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        WorkScheduler.cancelLibraryIndex(context.applicationContext)
    }
}
