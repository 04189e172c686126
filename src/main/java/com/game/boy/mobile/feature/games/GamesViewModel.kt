/*
 * Turns a list of system ids into a flow of the matching games read from the database. The
 * fragment writes ids into filters, and games switches to a new query on each change, dropping the
 * previous one.
 */
package com.game.boy.mobile.feature.games

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.pelreno.lemuroid.lib.library.db.RetrogradeDatabase
import com.pelreno.lemuroid.lib.library.db.entity.Game
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flatMapLatest
import viewmodel.DialogViewModel

class GamesViewModel(retrogradeDb: RetrogradeDatabase) : DialogViewModel() {
    private val database: RetrogradeDatabase = retrogradeDb


    /**
     * Ignores modelClass and always builds a GamesViewModel.
     */
    class ViewModelFactory(
        private val database: RetrogradeDatabase,
    ) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return GamesViewModel(database) as T
        }
    }


    val filters = MutableStateFlow<List<String>>(emptyList())

    @OptIn(ExperimentalCoroutinesApi::class)
    val games = filters.flatMapLatest { m ->
        when (m.size) {
            0 -> {
                // This flow emits nothing, so collectors keep whatever list they last received.
                emptyFlow<List<Game>>()
            }

            1 -> {
                // A single id goes to the single-system query.
                database.gameDao().selectBySystem(m.first())

            }

            else -> {
                // Two or more ids are passed to the query together as a list.
                database.gameDao().selectBySystems(m)

            }
        }
    }


}
