/*
 * Stores each game's cheats per core as one JSON file, read and written on the IO dispatcher;
 * saveCheats replaces the whole list that loadCheats later returns.
 */
package com.pelreno.lemuroid.lib.cheat

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.pelreno.lemuroid.lib.library.CoreID
import com.pelreno.lemuroid.lib.library.db.entity.Game
import com.pelreno.lemuroid.lib.storage.DirectoriesManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

/** The cheats of each game and core, kept as a JSON list in the cheats folder. */
class CheatManager(private val directoriesManager: DirectoriesManager) {

    private val gson = Gson()

    /**
     * The path is cheats/<coreName>/<fileName>.json beside the ROMs folder, for example
     * cheats/mgba/game.gba.json; the folder is created even when only reading.
     */
    private fun cheatsFile(game: Game, coreID: CoreID): File =
        File(directoriesManager.getInternalRomsDirectory().parentFile, "cheats/${coreID.coreName}")
            .apply { mkdirs() }
            .let { File(it, "${game.fileName}.json") }

    suspend fun loadCheats(game: Game, coreID: CoreID): Collection<CheatCode> = withContext(Dispatchers.IO) {
        val file = cheatsFile(game, coreID)
        if (!file.exists()) return@withContext emptyList()
        // The TypeToken keeps the element type for Gson, and a null parse result also yields an
        // empty list.
        gson.fromJson<List<CheatCode>>(file.readText(), object : TypeToken<List<CheatCode>>() {}.type) ?: emptyList()
    }

    suspend fun saveCheats(game: Game, coreID: CoreID, cheats: Array<CheatCode>) = withContext(Dispatchers.IO) {
        cheatsFile(game, coreID).writeText(gson.toJson(cheats))
    }
}
