/*
 * View holder for one library game row. Its views are looked up once when the holder is created.
 * bind fills in the title, subtitle, cover and favorite state and wires the play, context-menu and
 * favorite actions to the interactor. unbind undoes the cover and listener wiring when the row is
 * recycled.
 */
package app.library.ui

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.ToggleButton
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.billing3.setOnSingleClickListener
import gba.game.emulator.metaverse.R
import com.pelreno.lemuroid.lib.library.db.entity.Game
import app.favorites.FavoritesRepository
import app.formatters.GameFormatters
import game.interactor.GameContextMenuListener
import game.interactor.GameInteractor

class GameViewHolder(parent: View) : RecyclerView.ViewHolder(parent) {
    /**
     * Every view is nullable because the inflated layout varies with the adapter's gameResId and
     * may lack some ids.
     */
    var titleView: TextView? = itemView.findViewById(R.id.text)
    var subtitleView: TextView? = itemView.findViewById(gba.game.emulator.metaverse.R.id.subtext)
    var coverView: ImageView? = itemView.findViewById(R.id.image)
    var favoriteToggle: ToggleButton? = itemView.findViewById(gba.game.emulator.metaverse.R.id.favorite_toggle)
    var favoriteButton: ImageView? = itemView.findViewById(gba.game.emulator.metaverse.R.id.btnFavorite)

    fun bind(
        game: Game,
        gameInteractor: GameInteractor,
        coverLoader: FavoritesRepository,
        isCardView: Boolean,
        callback: (Game) -> Unit
    ) {
        titleView?.text = game.title
        subtitleView?.text = GameFormatters.formatSubtitle(itemView.context, game)
        // The old listener is removed before isChecked is set, so a recycled holder does not
        // report the previous game's toggle for this game.
        favoriteToggle?.setOnCheckedChangeListener(null)
        favoriteToggle?.isChecked = game.isFavorite
        coverLoader.loadCover(game, coverView)
        itemView.setOnClickListener { gameInteractor.playGame(game) }
        itemView.setOnCreateContextMenuListener(GameContextMenuListener(gameInteractor, game))
        favoriteToggle?.setOnCheckedChangeListener { _, isChecked ->
            gameInteractor.onFavoriteToggle(game, isChecked)
        }
        // Only the card layout swaps the toggle for the single-click button. When isCardView is
        // false, the visibility given by the layout is left unchanged.
        if (isCardView) {
            favoriteToggle?.isVisible = !isCardView
            favoriteButton?.isGone = !isCardView
            favoriteButton?.setOnSingleClickListener {
                callback(game)
            }
        }
    }

    fun unbind(coverLoader: FavoritesRepository) {
        // The pending cover load is cleared before the image is emptied, so a late load cannot
        // repaint a reused view.
        coverView?.let {
            coverLoader.clearCover(it)
            it.setImageDrawable(null)
        }
        itemView.setOnClickListener(null)
        favoriteToggle?.setOnCheckedChangeListener(null)
        itemView.setOnCreateContextMenuListener(null)
    }
}
