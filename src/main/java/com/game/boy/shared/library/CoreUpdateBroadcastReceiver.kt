package com.game.boy.shared.library

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.work.WorkScheduler

class CoreUpdateBroadcastReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        // The "Cancel" action of the core install notification. The context is assumed non-null;
        // a null one throws here.
        WorkScheduler.cancelCoreUpdate(context!!.applicationContext)
    }
}
