/*
 * Paging adapter that inflates the layout given by gameResId for each game row and hands each Game
 * to GameViewHolder together with the interactor, the cover loader and the click callback.
 * Recycled holders are unbound so their cover loads and listeners do not leak into later rows.
 */
package app.library.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import com.pelreno.lemuroid.lib.library.db.entity.Game
import app.favorites.FavoritesRepository
import game.interactor.GameInteractor

class GameAdapter(
    val gameResId: Int,
    val gameInteractor: GameInteractor,
    val coverLoader: FavoritesRepository,
    val isCardView: Boolean,
    val callback: (Game) -> Unit
) :
    PagingDataAdapter<Game, GameViewHolder>(Game.diffCallback) {

    override fun onBindViewHolder(holder: GameViewHolder, position: Int) {
        // PagingDataAdapter returns null for placeholders, and such rows are left unbound.
        getItem(position)?.let {
            holder.bind(it, gameInteractor, coverLoader, isCardView, callback)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GameViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(gameResId, parent, false)
        return GameViewHolder(view)
    }

    override fun onViewRecycled(holder: GameViewHolder) {
        holder.unbind(coverLoader)
    }
}
