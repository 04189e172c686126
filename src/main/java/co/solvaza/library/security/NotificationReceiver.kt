/*
 * Reads the type extra of a notification tap, runs the matching billing recovery step on the app
 * instance, then removes the notification.
 */
package co.solvaza.library.security

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.base.App2
import app.connect.cancelNotification
import models.NotificationType

/**
 * Handles a tap on App2's billing warning notification or its Retry / Verify action: billing is
 * restarted after a connect, purchase or product failure, purchases are checked again after a
 * verify failure, and the notification goes away.
 */
class NotificationReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // The extra is matched against enum names. A missing or unknown value gives null, which
        // falls through to the no-op branch.
        val type = NotificationType.values().firstOrNull { it.name == intent.getStringExtra("type") }
        when (type) {
            NotificationType.CONNECT,
            NotificationType.PURCHASE,
            NotificationType.PRODUCT -> App2.instance.restartBilling()

            NotificationType.VERIFY -> App2.instance.billingManager.refresh()

            else -> {}
        }
        // Runs for every type, unknown ones included, so any tap clears the notification.
        cancelNotification(context)
    }
}
