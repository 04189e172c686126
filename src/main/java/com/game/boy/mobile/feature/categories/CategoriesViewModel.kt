/*
 * Turns the games table into per-system counts. Each list emitted by selectAllGames is grouped by
 * systemId and mapped onto the BradaLorID entries.
 */
package com.game.boy.mobile.feature.categories

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import bradalor.BradaLorInfo
import com.pelreno.lemuroid.lib.library.BradaLorID
import com.pelreno.lemuroid.lib.library.db.RetrogradeDatabase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/** The systems that have games, each with its count, in BradaLorID's order. */
class CategoriesViewModel(private val database: RetrogradeDatabase) : ViewModel() {

    class Factory(private val database: RetrogradeDatabase, context: Context) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = CategoriesViewModel(database) as T
    }

    fun categories(): Flow<List<BradaLorInfo>> = database.gameDao().selectAllGames().map { games ->
        val counts = games.groupingBy { it.systemId }.eachCount()
        // Order follows BradaLorID.values(). Counts {A:2, B:1} yield entries only for systems
        // whose dbname is A or B. Games whose systemId matches no dbname are left out.
        BradaLorID.values().mapNotNull { system -> counts[system.dbname]?.let { BradaLorInfo(system, it) } }
    }
}
