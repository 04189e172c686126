/*
 * Exposes favourite games from the database as paged LiveData, with a factory supplying the
 * database because the view model takes it as a constructor argument.
 */
package com.game.boy.mobile.feature.favorite

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.pelreno.lemuroid.lib.library.db.RetrogradeDatabase
import pagination.buildLiveDataPaging
import viewmodel.DialogViewModel

class FavoriteViewModel(retrogradeDb: RetrogradeDatabase) : DialogViewModel() {

    /**
     * Returns a FavoriteViewModel for any requested class; the cast is unchecked.
     */
    class FavoriteViewModelFactory(private val retrogradeDb: RetrogradeDatabase) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return FavoriteViewModel(retrogradeDb) as T
        }
    }

    /**
     * Created once per view model from the DAO's favourites query; the fragment adds caching per
     * view lifecycle.
     */
    val games = buildLiveDataPaging(20, viewModelScope) { retrogradeDb.gameDao().selectFavoritesGames() }
}
