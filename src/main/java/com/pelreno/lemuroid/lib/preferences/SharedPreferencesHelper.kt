/*
 * Hands out the app's two preference files: the default one, also wrapped as a PreferenceDataStore
 * so preference screens can write to it, and a private file named after the package for library
 * data. Callers must pick the right file, since a key written in one is not seen in the other.
 */
package com.pelreno.lemuroid.lib.preferences

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceDataStore
import androidx.preference.PreferenceManager

object SharedPreferencesHelper {

    /** The default preferences file, which the settings screen writes through a data store. */
    fun getLegacySharedPreferences(context: Context): SharedPreferences {
        return PreferenceManager.getDefaultSharedPreferences(context)
    }

    fun getLegacySharedPreferencesDataStore(context: Context): PreferenceDataStore {
        // Each call makes a new wrapper that holds no state of its own, and all its reads and
        // writes go straight to the default file.
        return SharedPreferencesDataStore(getLegacySharedPreferences(context))
    }

    /** The library's own file (core options, core selection, input bindings). */
    fun getSharedPreferences(context: Context): SharedPreferences {
        return context.getSharedPreferences(getSharedPreferencesName(context), Context.MODE_PRIVATE)
    }

    fun getSharedPreferencesName(context: Context): String {
        // E.g. package "org.example" gives "org.example_lib_preferences".
        return "${context.packageName}_lib_preferences"
    }
}

/**
 * Backs a PreferenceDataStore with a SharedPreferences: every getter reads the file with the given
 * default, and every setter opens its own editor and applies at once, so the value can be read
 * right away while the disk write happens in the background.
 */
class SharedPreferencesDataStore(private val sharedPreferences: SharedPreferences) : PreferenceDataStore() {

    override fun putString(key: String, value: String?) {
        sharedPreferences.edit().putString(key, value).apply()
    }

    override fun getString(key: String, defValue: String?): String? {
        return sharedPreferences.getString(key, defValue)
    }

    override fun putStringSet(key: String, values: MutableSet<String>?) {
        sharedPreferences.edit().putStringSet(key, values).apply()
    }

    override fun getStringSet(key: String, defValues: MutableSet<String>?): MutableSet<String>? {
        return sharedPreferences.getStringSet(key, defValues)
    }

    override fun putInt(key: String, value: Int) {
        sharedPreferences.edit().putInt(key, value).apply()
    }

    override fun getInt(key: String, defValue: Int): Int {
        return sharedPreferences.getInt(key, defValue)
    }

    override fun putLong(key: String, value: Long) {
        sharedPreferences.edit().putLong(key, value).apply()
    }

    override fun getLong(key: String, defValue: Long): Long {
        return sharedPreferences.getLong(key, defValue)
    }

    override fun putFloat(key: String, value: Float) {
        sharedPreferences.edit().putFloat(key, value).apply()
    }

    override fun getFloat(key: String, defValue: Float): Float {
        return sharedPreferences.getFloat(key, defValue)
    }

    override fun putBoolean(key: String, value: Boolean) {
        sharedPreferences.edit().putBoolean(key, value).apply()
    }

    override fun getBoolean(key: String, defValue: Boolean): Boolean {
        return sharedPreferences.getBoolean(key, defValue)
    }
}
