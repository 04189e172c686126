package com.game.boy.mobile.feature.see_all

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.n_2
import com.pelreno.lemuroid.lib.library.db.RetrogradeDatabase
import com.pelreno.lemuroid.lib.library.db.entity.Game
import flows.combineFlows
import viewmodel.DialogViewModel

class SeeAllViewModel(
    retrogradeDb: RetrogradeDatabase
) : DialogViewModel() {

    val topGames = retrogradeDb.H().r()
    /**
     * New games come first, then recent ones; a game in both lists appears twice because nothing
     * removes duplicates.
     */
    val combinedGames = n_2.a(
        combineFlows(
            retrogradeDb.H().x(),
            retrogradeDb.H().k()
        ) { newGames, recentGames ->
            arrayListOf<Game>().apply {
                addAll(newGames)
                addAll(recentGames)
            }
        }
    )

    val libraryGames = retrogradeDb.H().d()

    /**
     * Needed because the view model takes a database argument that the default factory cannot
     * supply.
     */
    class Factory(private val retrogradeDb: RetrogradeDatabase) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            SeeAllViewModel(retrogradeDb) as T
    }
}
