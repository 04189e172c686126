/*
 * Posts push notifications through one process-wide helper: create builds it with defaults and
 * stores it, start can swap it, and the companion's show methods forward to it. Each notification
 * opens either whatever activity handles the messageTitle action or the entry activity. It shows
 * big text, or a big picture when a bitmap is given. It always uses notification id 0, so each new
 * one replaces the one shown before.
 */
package app.config

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import androidx.activity.ComponentActivity
import androidx.core.app.NotificationCompat
import app.base.App2

class NotificationHelper(
    private val context: Context,
    private val entryActivity: Class<out ComponentActivity>,
    private val iconNotification: Int,
    private val channelId: String,
    private val defaultSoundUri: Uri,
) {

    companion object {
        val defaultSoundUri: Uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)

        private var instance: NotificationHelper? = null

        fun getInstance(): NotificationHelper? {
            return instance
        }

        fun create(
            context: Context,
            entryActivity: Class<out ComponentActivity>,
            iconNotification: Int,
            channelId: String? = null,
            defaultSoundUri: Uri? = null,
        ): NotificationHelper {
            // A null channel id becomes "fcm_default_channel" and a null sound becomes the
            // system's default notification sound; the new helper replaces any earlier instance.
            val helper = NotificationHelper(
                context = context,
                entryActivity = entryActivity,
                iconNotification = iconNotification,
                channelId = channelId ?: "fcm_default_channel",
                defaultSoundUri = defaultSoundUri ?: this.defaultSoundUri
            )
            this.instance = helper
            return helper
        }

        /**
         * Makes [helper] the one that shows the pushed notifications (the first run's splash, once the
         * permission is granted; App has already made the Koin one, which is the same helper, at its start).
         */
        fun start(helper: NotificationHelper) {
            instance = helper
        }

        fun showSimpleNotification(title: String?, messageBody: String) {
            showNotification(title, messageBody, null, null, null)
        }

        fun showNotification(
            title: String?,
            messageBody: String?,
            messageTitle: String?,
            imageUrl: String?,
            bitmap: Bitmap?,
        ) {
            // Before create or start has run there is no helper, and the notification is dropped.
            val notificationHelper = getInstance() ?: return
            notificationHelper.showNotification(title, messageBody, messageTitle, imageUrl, bitmap)
        }
    }

    fun showNotification(
        title: String?,
        messageBody: String?,
        messageTitle: String?,
        imageUrl: String?,
        bitmap: Bitmap?,
    ) {

        // A non-null messageTitle is used as an intent action, so the system picks the target
        // activity; otherwise the intent opens entryActivity directly.
        val intent = if (messageTitle != null) Intent(messageTitle) else Intent(
            context, entryActivity
        )
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // The image URL travels to the opened activity under the app's extra key.
        imageUrl?.let {
            intent.putExtra(App2.instance.getExtraKey(), it)
        }
        var pendingIntent: PendingIntent
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so its extras are
        // replaced by those of the latest notification; from Android 12 a mutability flag is
        // required, which is why FLAG_IMMUTABLE is set there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getActivity(
                context,
                0 /* Request code */,
                intent,
                PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_UPDATE_CURRENT
            )
        } else {
            pendingIntent = PendingIntent.getActivity(
                context,
                0 /* Request code */,
                intent,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
        }

        val notificationBuilder = NotificationCompat.Builder(context, channelId)
            .setSmallIcon(iconNotification)
            .setContentTitle(title)
            .setContentText(messageBody)
            .setAutoCancel(true)
            .setSound(defaultSoundUri)
            .setContentIntent(pendingIntent)
        // Big text is the default expanded style; a bitmap below replaces it with a big picture
        // and hides the large icon when expanded.
        notificationBuilder.setStyle(NotificationCompat.BigTextStyle(notificationBuilder).bigText(messageBody))
        bitmap?.let {
            notificationBuilder.setLargeIcon(it)
            notificationBuilder.setStyle(
                NotificationCompat.BigPictureStyle()
                    .bigPicture(it)
                    .bigLargeIcon(null as Bitmap?)
            )
        }

        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Runs on every notification; creating a channel that already exists keeps the
            // importance the user has set.
            val channel = NotificationChannel(
                channelId,
                "Channel human readable title",
                NotificationManager.IMPORTANCE_DEFAULT
            )
            notificationManager.createNotificationChannel(channel)
        }

        // With the fixed id 0, at most one of these notifications shows at a time.
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build())
    }
}
