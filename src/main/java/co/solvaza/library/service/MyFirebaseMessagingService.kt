/*
 * Shows a system notification for each incoming Firebase Cloud Messaging message and reports
 * refreshed registration tokens. Title, body and click action come first from the data payload,
 * with fallbacks. They are replaced by the notification payload's fields when that payload is
 * present. That payload's image URL is downloaded synchronously into a bitmap. The whole data map
 * is passed along as a JSON string, together with the resolved fields, to
 * NotificationHelper.showNotification.
 */
package co.solvaza.library.service

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Log
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import app.config.NotificationHelper
import java.net.HttpURLConnection
import java.net.URL

class MyFirebaseMessagingService : FirebaseMessagingService() {

    /**
     * Blocks the calling thread while the image downloads; any exception, including one from a
     * null or malformed URL, is logged and yields null, so the notification is shown without an
     * image.
     */
    private fun downloadBitmap(imageUrl: String?): Bitmap? {
        return try {
            val url = URL(imageUrl)
            val connection = url.openConnection() as HttpURLConnection
            connection.doInput = true
            connection.connect()
            val input = connection.inputStream
            BitmapFactory.decodeStream(input)
        } catch (e: Exception) {
            Log.e(TAG, "Error in getting notification image: " + e.localizedMessage)
            null
        }
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        Log.d(TAG, "From: ${remoteMessage.from}")

        var title: String?
        var body: String?
        var clickAction: String?
        val data: String?
        var imageUrl: String? = null
        var bitmap: Bitmap? = null

        if (remoteMessage.data.isNotEmpty()) {
            Log.d(TAG, "Message data payload: ${remoteMessage.data}")
            // A missing title or body key falls back to "Notification"; a missing click_action
            // stays null.
            title = if (remoteMessage.data.containsKey("title")) remoteMessage.data["title"] else "Notification"
            body = if (remoteMessage.data.containsKey("body")) remoteMessage.data["body"] else "Notification"
            clickAction = if (remoteMessage.data.containsKey("click_action")) remoteMessage.data["click_action"] else null
            // The full data map goes along as JSON, so keys beyond title/body/click_action still
            // reach the helper.
            data = Gson().toJson(remoteMessage.data)
        } else {
            body = null
            title = null
            clickAction = null
            data = null
        }

        // Notification-payload fields overwrite the data-derived values outright, including with
        // null.
        remoteMessage.notification?.let { notification ->
            Log.d(TAG, "Message Notification Body: ${notification.body}")
            title = notification.title
            body = notification.body
            clickAction = notification.clickAction
            imageUrl = notification.imageUrl?.toString()
            bitmap = downloadBitmap(imageUrl)
        }
        NotificationHelper.showNotification(title, body, clickAction, data, bitmap)
    }

    override fun onNewToken(token: String) {
        // Other components pick up the new token through this "new_token" broadcast under the
        // "param_token" extra.
        val broadcastIntent = Intent("new_token")
        broadcastIntent.putExtra("param_token", token)
        sendBroadcast(broadcastIntent)
        Log.d(TAG, "Refreshed token: $token")
    }

    companion object {
        private const val TAG = "MyFirebaseMsgService"
    }
}
