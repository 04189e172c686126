package app.home.epoxy

import android.view.View
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import android.widget.ToggleButton
import app.billing3.ViewUtils
import app.favorites.FavoritesRepository
import app.formatters.GameFormatters
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.pelreno.lemuroid.lib.library.db.entity.Game
import game.interactor.GameContextMenuListener
import game.interactor.LibraryRepository
import gba.game.emulator.metaverse.R

/**
 * Row for one game. game, gameInteractor and coverLoader must be set before bind, or the lateinit
 * access throws.
 */
abstract class GameItemModel : EpoxyModelWithHolder<GameItemModel.GameItemHolder>() {

    lateinit var game: Game
    lateinit var gameInteractor: LibraryRepository
    lateinit var coverLoader: FavoritesRepository
    var showFavorite = false

    override fun bind(holder: GameItemHolder) {
        holder.titleView?.setText(game.m())
        holder.subtextView?.setText(
            GameFormatters.SubtitleFormatter.format(
                holder.subtextView!!.context,
                game
            )
        )
        // Each row shows either the favorite toggle or the submenu icon, depending on
        // showFavorite.
        if (showFavorite) {
            holder.favoriteToggle?.let(ViewUtils::showView)
            holder.favoriteToggle?.isChecked = game.n()
            holder.subMenuView?.let(ViewUtils::setInvisible)
        } else {
            holder.favoriteToggle?.let(ViewUtils::setInvisible)
            holder.subMenuView?.let(ViewUtils::showView)
        }
        coverLoader.loadCover(game, holder.coverView)
        holder.rootView?.let {
            ViewUtils.setOnSingleClickListener(it, onClick = { gameInteractor.playGame(game) })
        }
        // A long press builds the context menu for this game through the same interactor.
        holder.rootView?.setOnCreateContextMenuListener(
            GameContextMenuListener(
                gameInteractor,
                game
            )
        )

        val clickListener =ContextMenuClick(holder)
        holder.subMenuView?.let {
            ViewUtils.setOnSingleClickListener(
                it,
                onClick = clickListener::showContextMenu
            )
        }
        holder.favoriteToggle?.setOnCheckedChangeListener(::onFavoriteToggled)
        // The badge is shown only when game.k() is null.
        holder.newBadgeView?.visibility = if (game.k() == null) View.VISIBLE else View.GONE
    }

    class ContextMenuClick(private val holder: GameItemHolder) {
        fun showContextMenu(view: View) {
            val xy = IntArray(2)
            view.getLocationOnScreen(xy)
            // The menu is anchored at the view's pivot, given in the view's own coordinates.
            holder.subMenuView?.showContextMenu(
                view.pivotX,
                view.pivotY
            )
        }
    }

    private fun onFavoriteToggled(view: CompoundButton, favorite: Boolean) {
        gameInteractor.setFavorite(game, favorite)
    }

    /**
     * Clears the root listeners and the cover request so a recycled row does not show or act on
     * this game.
     */
    override fun unbind(holder: GameItemHolder) {
        holder.rootView?.setOnClickListener(null)
        holder.coverView?.let { coverLoader.clear(it) }
        holder.rootView?.setOnCreateContextMenuListener(null)
        holder.favoriteToggle?.setOnCreateContextMenuListener(null)
    }

    class GameItemHolder : EpoxyHolder() {
        var rootView: View? = null
        var titleView: TextView? = null

        var newBadgeView: TextView? = null
        var subtextView: TextView? = null
        var coverView: ImageView? = null
        var subMenuView: ImageView? = null
        var favoriteToggle: ToggleButton? = null

        override fun bindView(itemView: View) {
            rootView = itemView

            titleView = itemView.findViewById(R.id.text)
            newBadgeView = itemView.findViewById(R.id.tvNew)
            subtextView = itemView.findViewById(R.id.subtext)
            coverView = itemView.findViewById(R.id.image)
            subMenuView = itemView.findViewById(R.id.ivSubMenu)
            favoriteToggle = itemView.findViewById(R.id.favorite_toggle)
        }
    }
}
