/*
 * Compares the modification times of a game's save RAM file and its per-core auto-save state to
 * decide whether resuming from that state is allowed.
 */
package com.pelreno.lemuroid.lib.saves

import com.pelreno.lemuroid.lib.library.CoreID
import com.pelreno.lemuroid.lib.library.db.entity.Game

/**
 * Keeps save RAM and quick state from disagreeing: a save RAM newer than the state (a sync brought it in)
 * makes the state stale.
 */
class SavesCoherencyEngine(private val savesManager: SavesManager, private val statesManager: StatesManager) {

    fun shouldDiscardAutoSaveState(game: Game, coreID: CoreID): Boolean {
        val save = savesManager.getSaveFile(game)
        val state = statesManager.getAutoSaveFile(game, coreID)
        // Equal times keep the state, and a missing file on either side never causes a discard.
        return save.exists() && state.exists() && save.lastModified() > state.lastModified()
    }
}
