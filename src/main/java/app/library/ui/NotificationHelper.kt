/*
 * Builds the app's low-priority progress notifications for core installs, library indexing and
 * save sync. Every builder first calls createNotificationChannel so the shared channel exists
 * before it is used, and all of them post to the same "DEFAULT_CHANNEL_ID" literal. The install
 * and index notifications carry a cancel action that sends a broadcast to their own receiver. Each
 * notification shows an indeterminate progress bar.
 */
package app.library.ui

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.game.boy.shared.library.CoreUpdateBroadcastReceiver
import com.game.boy.shared.library.LibraryIndexBroadcastReceiver
import gba.game.emulator.metaverse.R

class NotificationHelper(private val appContext: Context) {
    companion object

    /**
     * Channels exist only from API 26 on. Creating a channel that already exists with the same
     * values does nothing, so calling this before each build is harmless.
     */
    fun createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name = appContext.getString(R.string.notification_channel_name)
            val importance = NotificationManager.IMPORTANCE_MIN
            // This id must match the one passed to every NotificationCompat.Builder below.
            val channel = NotificationChannel("DEFAULT_CHANNEL_ID", name, importance)
            val notificationManager = ContextCompat.getSystemService(appContext, NotificationManager::class.java)
            notificationManager?.createNotificationChannel(channel)
        }
    }

    fun buildInstallNotification(): Notification {
        createNotificationChannel()
        val intent =
            Intent(
                appContext,
                CoreUpdateBroadcastReceiver::class.java
            )
        // Both cancel intents use request code 0. They still yield separate PendingIntents because
        // their target components differ.
        val pendingIntent =
            PendingIntent.getBroadcast(appContext, 0, intent, PendingIntent.FLAG_IMMUTABLE)
        // Ongoing, so the user cannot swipe it away while the install runs.
        return NotificationCompat.Builder(
            appContext,
            "DEFAULT_CHANNEL_ID"
        )
            // app drawable resource id
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(appContext.getString(R.string.installing_core_notification_title))
            .setContentText(appContext.getString(R.string.installing_core_notification_message))
            .setProgress(
                100,
                0,
                true
            )
            .setPriority(NotificationCompat.PRIORITY_LOW)
            .setOngoing(true)
            .addAction(NotificationCompat.Action(null, appContext.getString(R.string.cancel), pendingIntent))
            .build()
    }

    fun buildIndexNotification(): Notification {
        createNotificationChannel()
        val intent = Intent(
            appContext,
            LibraryIndexBroadcastReceiver::class.java
        )
        val pendingIntent =
            PendingIntent.getBroadcast(appContext, 0, intent, PendingIntent.FLAG_IMMUTABLE)
        // Unlike the install and sync notifications, this one is not marked ongoing and can be
        // dismissed.
        return NotificationCompat.Builder(
            appContext,
            "DEFAULT_CHANNEL_ID"
        )
            // app drawable resource id
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(appContext.getString(R.string.library_index_notification_title))
            .setContentText(appContext.getString(R.string.library_index_notification_message))
            .setProgress(
                100,
                0,
                true
            )
            .setPriority(NotificationCompat.PRIORITY_LOW)
            .addAction(NotificationCompat.Action(null, appContext.getString(R.string.cancel), pendingIntent))
            .build()
    }

    fun buildSyncNotification(): Notification {
        createNotificationChannel()
        // Has no cancel action, so sync can only end from code.
        return NotificationCompat.Builder(
            appContext,
            "DEFAULT_CHANNEL_ID"
        )
            // app drawable resource id
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(appContext.getString(R.string.save_sync_notification_title))
            .setContentText(appContext.getString(R.string.save_sync_notification_message))
            .setProgress(
                100,
                0,
                true
            )
            .setPriority(NotificationCompat.PRIORITY_LOW)
            .setOngoing(true)
            .build()
    }
}
