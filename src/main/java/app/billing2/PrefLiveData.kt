/*
 * Mirrors one SharedPreferences key as LiveData while it has active observers. onActive loads the
 * current value and then listens for changes, onInactive stops listening, and subclasses say how
 * the value is read.
 */
package app.billing2

import android.content.SharedPreferences
import androidx.lifecycle.LiveData

abstract class PrefLiveData<T>(
    val prefs: SharedPreferences,
    val key: String,
    val default: T,
) : LiveData<T>() {

    override fun onActive() {
        super.onActive()
        value = default?.let { readValue(key, it) }

        prefs.registerOnSharedPreferenceChangeListener(prefsListener)
    }

    override fun onInactive() {
        prefs.unregisterOnSharedPreferenceChangeListener(prefsListener)
        super.onInactive()
    }

    /**
     * Kept in a field because SharedPreferences holds change listeners only weakly; the key check
     * ignores changes to other entries.
     */
    private val prefsListener =
        SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
            if (key == this.key) {
                value = readValue(this.key, default)
            }
        }

    abstract fun readValue(key: String, default: T): T
}
