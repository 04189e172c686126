/*
 * Exposes one string preference as LiveData; orEmpty turns a null from getString into an empty
 * string.
 */
package app.billing2

import android.content.SharedPreferences

class StringPrefLiveData(
    prefs: SharedPreferences,
    key: String,
    default: String,
) : PrefLiveData<String>(prefs, key, default) {

    override fun readValue(key: String, default: String) = prefs.getString(key, default).orEmpty()
}
