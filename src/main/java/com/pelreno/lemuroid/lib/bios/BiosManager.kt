/*
 * Locates the system folder beside the ROMs folder and lists the BIOS files in it.
 */
package com.pelreno.lemuroid.lib.bios

import com.pelreno.lemuroid.lib.storage.DirectoriesManager
import java.io.File

/** The BIOS files the user put in the system folder ("gba_bios.bin", "gb_bios.bin" …). */
class BiosManager(private val directoriesManager: DirectoriesManager) {

    fun getSystemDirectory(): File =
        File(directoriesManager.getInternalRomsDirectory().parentFile, "system").apply { mkdirs() }

    /**
     * Subfolders are skipped, and a folder that cannot be listed gives an empty list.
     */
    fun getBiosFiles(): List<File> = getSystemDirectory().listFiles()?.filter { it.isFile } ?: emptyList()
}
