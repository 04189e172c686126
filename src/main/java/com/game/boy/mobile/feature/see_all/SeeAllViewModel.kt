/*
 * Exposes three game lists from the database's game DAO as LiveData: favorites, new games combined
 * with recently played ones, and all games. Factory hands the database in, because the constructor
 * needs it.
 */
package com.game.boy.mobile.feature.see_all

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData
import com.pelreno.lemuroid.lib.library.db.RetrogradeDatabase
import com.pelreno.lemuroid.lib.library.db.entity.Game
import kotlinx.coroutines.flow.combine
import viewmodel.DialogViewModel

class SeeAllViewModel(
    retrogradeDb: RetrogradeDatabase
) : DialogViewModel() {

    val topGames = retrogradeDb.gameDao().selectFavorites().asLiveData()
    /**
     * Emits once both flows have emitted, and again on each later emission of either. The list
     * holds new games first, then recent ones, and a game present in both appears twice.
     */
    val combinedGames = combine(
            retrogradeDb.gameDao().selectNewGames(),
            retrogradeDb.gameDao().selectRecentlyPlayedGames()
        ) { newGames, recentGames ->
            arrayListOf<Game>().apply {
                addAll(newGames)
                addAll(recentGames)
            }
        }.asLiveData()

    val libraryGames = retrogradeDb.gameDao().selectAllGames().asLiveData()

    class Factory(private val retrogradeDb: RetrogradeDatabase) : ViewModelProvider.Factory {
        // Always builds a SeeAllViewModel, whatever modelClass is requested.
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            SeeAllViewModel(retrogradeDb) as T
    }
}
