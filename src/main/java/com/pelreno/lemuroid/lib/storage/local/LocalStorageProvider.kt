/*
 * Lists the ROM files in the app's own roms folder for the library, each as a StorageFile with its
 * name, file URI string and size in bytes.
 */
package com.pelreno.lemuroid.lib.storage.local

import android.content.Context
import android.net.Uri
import com.pelreno.lemuroid.lib.storage.DirectoriesManager
import com.pelreno.lemuroid.lib.storage.StorageFile
import com.pelreno.lemuroid.lib.storage.StorageProvider

/** The ROMs in the app's own folder. */
class LocalStorageProvider(
    context: Context,
    private val directoriesManager: DirectoriesManager,
) : StorageProvider {

    /**
     * walkTopDown also goes into sub-folders, and the isFile filter drops the folders themselves;
     * getInternalRomsDirectory creates the folder first, so an empty or new folder gives an empty
     * list.
     */
    override fun listFiles(): List<StorageFile> = directoriesManager.getInternalRomsDirectory()
        .walkTopDown()
        .filter { it.isFile }
        .map { StorageFile(it.name, Uri.fromFile(it).toString(), it.length()) }
        .toList()
}
