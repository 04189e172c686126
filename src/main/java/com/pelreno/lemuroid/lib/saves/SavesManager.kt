/*
 * Maps each game to one .srm file under filesDir/saves, beside the roms folder, and reads or
 * writes its bytes whole.
 */
package com.pelreno.lemuroid.lib.saves

import com.pelreno.lemuroid.lib.library.db.entity.Game
import com.pelreno.lemuroid.lib.storage.DirectoriesManager
import java.io.File

/** The games' save RAM, one file a game in the saves folder. */
class SavesManager(private val directoriesManager: DirectoriesManager) {

    /**
     * The path is recomputed and mkdirs is run on every call, so the folder exists before any read
     * or write.
     */
    fun getSavesDirectory(): File =
        File(directoriesManager.getInternalRomsDirectory().parentFile, "saves").apply { mkdirs() }

    /**
     * E.g. fileName "x.gba" gives "saves/x.gba.srm".
     */
    fun getSaveFile(game: Game): File = File(getSavesDirectory(), "${game.fileName}.srm")

    /** The stored save RAM, or null when the game has none yet. */
    fun getSaveRAM(game: Game): ByteArray? = getSaveFile(game).takeIf { it.exists() }?.readBytes()

    /** Stores the save RAM; an empty one is not written. */
    fun setSaveRAM(game: Game, data: ByteArray) {
        if (data.isEmpty()) return
        getSaveFile(game).writeBytes(data)
    }
}
