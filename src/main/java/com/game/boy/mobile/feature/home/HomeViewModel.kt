/*
 * Exposes the game DAO's recent, favourite and full-game queries as LiveData for the Home screen,
 * plus the indexing state from WorkStatusMonitor. The nested factory builds the view model from
 * the context and database it needs.
 */
package com.game.boy.mobile.feature.home

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData
import app.work.WorkStatusMonitor
import com.fenrelia.gopro.base_lib.utils.Event
import com.pelreno.lemuroid.lib.library.db.RetrogradeDatabase
import com.pelreno.lemuroid.lib.library.db.entity.Game

/** The Home sections: recently played, favourites and every game, and whether a scan is running. */
class HomeViewModel(appContext: Context, retrogradeDb: RetrogradeDatabase) : ViewModel() {

    class HomeViewModelFactory(
        private val appContext: Context,
        private val retrogradeDb: RetrogradeDatabase,
    ) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = HomeViewModel(appContext, retrogradeDb) as T
    }

    val recents: LiveData<List<Game>> = retrogradeDb.gameDao().selectRecentlyPlayedGames().asLiveData()

    val favorites: LiveData<List<Game>> = retrogradeDb.gameDao().selectFavorites().asLiveData()

    val yourGames: LiveData<List<Game>> = retrogradeDb.gameDao().selectAllGames().asLiveData()

    val indexing: LiveData<Event<Boolean>> = WorkStatusMonitor(appContext).indexingInProgress()
}
