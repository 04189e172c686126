/*
 * Fixes the order in which the library scans its sources: the app's own folder first, then the
 * folder the user chose.
 */
package com.pelreno.lemuroid.lib.storage

import com.pelreno.lemuroid.lib.storage.local.LocalStorageProvider
import com.pelreno.lemuroid.lib.storage.local.StorageAccessFrameworkProvider

/** The places the library is indexed from: the app's own ROM folder and the folder the user chose. */
class StorageProviderRegistry(
    localStorageProvider: LocalStorageProvider,
    storageAccessFrameworkProvider: StorageAccessFrameworkProvider,
) {
    /**
     * Both providers are always listed; when no folder is set, the second simply yields no files.
     */
    val providers: List<StorageProvider> = listOf(localStorageProvider, storageAccessFrameworkProvider)
}
