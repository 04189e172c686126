/*
 * Keeps one auto-save state per game and per core at filesDir/states/<coreName>/<fileName>.state,
 * so switching cores never loads another core's state.
 */
package com.pelreno.lemuroid.lib.saves

import com.pelreno.lemuroid.lib.library.CoreID
import com.pelreno.lemuroid.lib.library.db.entity.Game
import com.pelreno.lemuroid.lib.storage.DirectoriesManager
import java.io.File

/** The games' states in the states folder: the quick save taken when a game closes. */
class StatesManager(private val directoriesManager: DirectoriesManager) {

    fun getStatesDirectory(coreID: CoreID): File =
        File(directoriesManager.getInternalRomsDirectory().parentFile, "states/${coreID.coreName}").apply { mkdirs() }

    fun getAutoSaveFile(game: Game, coreID: CoreID): File = File(getStatesDirectory(coreID), "${game.fileName}.state")

    /**
     * Null when the state file is missing; otherwise the bytes are read whole.
     */
    fun getAutoSave(game: Game, coreID: CoreID): ByteArray? =
        getAutoSaveFile(game, coreID).takeIf { it.exists() }?.readBytes()

    fun setAutoSave(game: Game, coreID: CoreID, data: ByteArray) {
        // An empty state is skipped, which leaves any older file in place.
        if (data.isEmpty()) return
        getAutoSaveFile(game, coreID).writeBytes(data)
    }
}
