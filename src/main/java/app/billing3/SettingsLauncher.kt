/*
 * Starts a settings screen from any context, falling back to the general settings when the
 * wireless screen is missing.
 */
package app.billing3

import android.content.Context
import android.content.Intent
import android.provider.Settings

object SettingsLauncher {
    /** Opens the system's network settings, or the settings' main page where there is none. */
    fun openSettings(context: Context) {
        // NEW_TASK lets a context that is not an activity start the screen.
        val intent = Intent(Settings.ACTION_WIRELESS_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: Exception) {
            context.startActivity(Intent(Settings.ACTION_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }
}
