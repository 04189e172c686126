/*
 * Resets the app's settings by wiping both the legacy and the current shared preference files
 * through SharedPreferencesHelper.
 */
package com.game.boy.shared.settings

import android.content.Context
import com.pelreno.lemuroid.lib.preferences.SharedPreferencesHelper
import com.pelreno.lemuroid.lib.storage.DirectoriesManager

class SettingsRepository(
    private val context: Context,
    private val directoriesManager: DirectoriesManager,
) {

    /** Restores every setting to its default by clearing both preference files. */
    fun reset() {
        SharedPreferencesHelper.getLegacySharedPreferences(context).edit().clear().apply()
        // apply updates the in-memory copy at once and writes to disk in the background, reporting
        // no result.
        SharedPreferencesHelper.getSharedPreferences(context).edit().clear().apply()
    }
}
