package kd

import android.content.Context
import android.content.SharedPreferences

/** The emulator settings over the library's preferences (SettingsFactory). */
class SettingsStore(
    private val context: Context,
    private val sharedPreferences: SharedPreferences,
)
