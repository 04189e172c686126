/*
 * Loads and saves the data of one game on the IO dispatcher. load checks the ROM and asks
 * SavesCoherencyEngine whether the auto save still applies. It then bundles the ROM, BIOS list,
 * core options, save RAM and state into GameData. saveGame writes a closing game's data back
 * through SavesManager and StatesManager.
 */
package com.pelreno.lemuroid.lib.game

import android.net.Uri
import com.pelreno.lemuroid.lib.bios.BiosManager
import com.pelreno.lemuroid.lib.core.CoreVariablesManager
import com.pelreno.lemuroid.lib.library.LemuroidLibrary
import com.pelreno.lemuroid.lib.library.SystemCoreConfig
import com.pelreno.lemuroid.lib.library.db.RetrogradeDatabase
import com.pelreno.lemuroid.lib.library.db.entity.Game
import com.pelreno.lemuroid.lib.saves.SavesCoherencyEngine
import com.pelreno.lemuroid.lib.saves.SavesManager
import com.pelreno.lemuroid.lib.saves.StatesManager
import com.pelreno.lemuroid.lib.storage.DirectoriesManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

/**
 * Gathers what a game needs to run: its ROM file, the BIOS files, the core options, the stored save RAM and,
 * when asked to resume, the quick state taken when it last closed.
 */
class GameLoader(
    private val retrogradeLibrary: LemuroidLibrary,
    private val statesManager: StatesManager,
    private val savesManager: SavesManager,
    private val coreVariablesManager: CoreVariablesManager,
    private val retrogradeDatabase: RetrogradeDatabase,
    private val savesCoherencyEngine: SavesCoherencyEngine,
    private val directoriesManager: DirectoriesManager,
    private val biosManager: BiosManager,
) {

    /** Why a game could not be loaded; the code is the game screen's PLAY_GAME_RESULT_ERROR_TYPE. */
    enum class Error(val code: Int) { LOAD_GAME(3), GENERIC(4) }

    /**
     * Carries the Error to report along with a message.
     */
    class LoadException(val error: Error, message: String) : Exception(message)

    /**
     * quickSaveState is null when resuming was not asked for or the auto save was discarded.
     */
    class GameData(
        val game: Game,
        val romFile: File,
        val biosFiles: List<File>,
        val coreVariables: Map<String, String>,
        val saveRAM: ByteArray?,
        val quickSaveState: ByteArray?,
    )

    suspend fun load(game: Game, systemCoreConfig: SystemCoreConfig, loadSave: Boolean): GameData =
        withContext(Dispatchers.IO) {
            val romFile = romFile(game)
            /**
             * A missing path, a folder or an empty file stops the load with LOAD_GAME before any
             * save is read.
             */
            if (!romFile.isFile || romFile.length() == 0L) {
                throw LoadException(Error.LOAD_GAME, "ROM file not found: ${game.fileUri}")
            }
            val coreID = systemCoreConfig.coreID
            /**
             * With loadSave false the coherency check is skipped; otherwise a stale auto save is
             * dropped rather than loaded.
             */
            val state = if (loadSave && !savesCoherencyEngine.shouldDiscardAutoSaveState(game, coreID)) {
                statesManager.getAutoSave(game, coreID)
            } else {
                null
            }
            /**
             * Save RAM is read whatever loadSave says; only the quick state depends on it.
             */
            GameData(
                game = game,
                romFile = romFile,
                biosFiles = biosManager.getBiosFiles(),
                coreVariables = coreVariablesManager.getCoreVariables(coreID),
                saveRAM = savesManager.getSaveRAM(game),
                quickSaveState = state,
            )
        }

    /** Save RAM and quick state of a closing game go back to the saves and states folders. */
    suspend fun saveGame(game: Game, systemCoreConfig: SystemCoreConfig, saveRAM: ByteArray, state: ByteArray?) =
        withContext(Dispatchers.IO) {
            savesManager.setSaveRAM(game, saveRAM)
            // A null state leaves the previous auto save untouched, while save RAM is always
            // overwritten.
            state?.let { statesManager.setAutoSave(game, systemCoreConfig.coreID, it) }
        }

    /** The ROMs of the library are file:// URIs or plain paths (FileCopier copies picked files into the ROM folder). */
    private fun romFile(game: Game): File {
        val uri = Uri.parse(game.fileUri)
        return File(if (uri.scheme == "file") uri.path ?: game.fileUri else game.fileUri)
    }
}
