/*
 * Reads one core's saved options from preferences, selecting the keys by that core's prefix.
 */
package com.pelreno.lemuroid.lib.core

import android.content.SharedPreferences
import com.pelreno.lemuroid.lib.library.CoreID

/** The options of the cores the user set, stored as "cv_<core>_<key>" preferences. */
class CoreVariablesManager(private val sharedPreferences: SharedPreferences) {

    fun getCoreVariables(coreID: CoreID): Map<String, String> {
        val prefix = "cv_${coreID.coreName}_"
        return sharedPreferences.all
            .filterKeys { it.startsWith(prefix) }
            .mapNotNull { (k, v) -> (v as? String)?.let { k.removePrefix(prefix) to it } }
            .toMap()
    }
}
