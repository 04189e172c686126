/*
 * Exposes one boolean SharedPreferences entry as LiveData, reading it through getBoolean with the
 * given default.
 */
package app.billing2

import android.content.SharedPreferences

class BooleanPrefLiveData(
    prefs: SharedPreferences,
    key: String,
    default: Boolean,
) : PrefLiveData<Boolean>(prefs, key, default) {

    override fun readValue(key: String, default: Boolean): Boolean = prefs.getBoolean(key, default)
}
