package com.pelreno.lemuroid.lib.core

import android.content.SharedPreferences

/** The core chosen per system, kept in the library's preferences (CoresSelectionFactory). */
class CoresSelection(private val sharedPreferences: SharedPreferences)
