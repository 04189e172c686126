/*
 * Reads and writes single keys in one SharedPreferences. Each getter returns its default when the
 * key is missing. Each put saves its edit with apply, which updates the in-memory values at once
 * and writes them to disk in the background.
 */
package preferences

import android.content.SharedPreferences

/**
 * The app's key-value settings, kept in the SharedPreferences that Koin provides.
 */
class PreferenceStore(private val sharedPreferences: SharedPreferences) {

    fun sharedPreferences(): SharedPreferences = sharedPreferences

    fun getBoolean(key: String, default: Boolean = false): Boolean = sharedPreferences.getBoolean(key, default)

    /**
     * The platform getString result is nullable, so the Elvis operator keeps the return non-null.
     */
    fun getString(key: String, default: String = ""): String = sharedPreferences.getString(key, default) ?: default

    fun getInt(key: String, default: Int = 0): Int = sharedPreferences.getInt(key, default)

    fun getLong(key: String, default: Long = 0L): Long = sharedPreferences.getLong(key, default)

    /**
     * put is only an alias of putString.
     */
    fun put(key: String, value: String) = putString(key, value)

    fun putString(key: String, value: String) = sharedPreferences.edit().putString(key, value).apply()

    fun putBoolean(key: String, value: Boolean) = sharedPreferences.edit().putBoolean(key, value).apply()

    fun putLong(key: String, value: Long) = sharedPreferences.edit().putLong(key, value).apply()
}
