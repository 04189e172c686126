/*
 * Starts the core update with the application context for any broadcast, throwing if the context
 * is null.
 */
package com.game.boy.shared.library

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import coreupdate.CoreUpdate

class CoreUpdateBroadcastReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        CoreUpdate.update(context!!.applicationContext)
    }
}
