/*
 * The contract a save-sync backend fulfils for the settings and sync screens: whether it is
 * available, account status, texts for display, its own settings screen and the two-way sync.
 */
package com.pelreno.lemuroid.lib.savesync

import android.app.Activity

/** A remote place that keeps copies of the saves and states folders. */
interface SaveSyncManager {
    fun isSupported(): Boolean

    /** True once an account with access to the remote folder is connected. */
    fun isConfigured(): Boolean

    fun providerName(): String

    /** The connected account, or an empty string. */
    fun accountName(): String

    /**
     * The activity the app opens for this provider's own settings.
     */
    fun settingsActivityClass(): Class<out Activity>

    /** Size of the local saves and states, formatted for display. */
    fun savesSpaceInfo(): String

    /** Time of the last complete sync, formatted for display; empty before the first one. */
    fun lastSyncInfo(): String

    /** Uploads local files newer than the remote copies and downloads remote files newer than the local ones. */
    suspend fun sync()
}
