package com.pelreno.lemuroid.lib.core

import android.content.SharedPreferences
import com.pelreno.lemuroid.lib.library.BradaLorID
import com.pelreno.lemuroid.lib.library.CoreID

/** The core chosen per system, kept in the library's preferences (CoresSelectionFactory). */
class CoresSelection(private val sharedPreferences: SharedPreferences) {

    /** The stored choice for the system, else the system's own core. */
    fun getCoreForSystem(system: BradaLorID): CoreID =
        sharedPreferences.getString("pref_key_core_selection_${system.dbname}", null)
            ?.let { name -> CoreID.values().firstOrNull { it.name == name } }
            ?: system.coreID
}
