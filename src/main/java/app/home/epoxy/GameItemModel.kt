/*
 * Binds one game row in an Epoxy list. bind fills the holder's views from game, loads the cover
 * through coverLoader, and wires the tap, the context menu and the favorite toggle to
 * gameInteractor. unbind clears the cover and the context-menu and checked-change listeners, so a
 * recycled row keeps nothing of the previous game. game, gameInteractor and coverLoader are
 * lateinit and must be set before bind runs. GameItemHolder looks up the views once per inflated
 * row, and ContextMenuClick and onFavoriteToggled send clicks on them back through the model.
 */
package app.home.epoxy

import android.view.View
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import android.widget.ToggleButton
import app.billing3.setInvisible
import app.billing3.setOnSingleClickListener
import app.billing3.showView
import app.favorites.FavoritesRepository
import app.formatters.GameFormatters
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.pelreno.lemuroid.lib.library.db.entity.Game
import game.interactor.GameContextMenuListener
import game.interactor.GameInteractor
import gba.game.emulator.metaverse.R

abstract class GameItemModel : EpoxyModelWithHolder<GameItemModel.GameItemHolder>() {

    lateinit var game: Game
    lateinit var gameInteractor: GameInteractor
    lateinit var coverLoader: FavoritesRepository
    /**
     * The JVM setter is named setShowFavorite2, so Java callers set this flag under that name.
     */
    @set:JvmName("setShowFavorite2")
    var showFavorite = false
    /** Told first when a tap starts the row's game (a list whose taps are a trigger event sets it). */
    var onPlay: ((View) -> Unit)? = null

    /**
     * Every view is reached with a safe call, so a view missing from the layout is skipped rather
     * than failing the bind.
     */
    override fun bind(holder: GameItemHolder) {
        holder.titleView?.setText(game.title)
        holder.subtextView?.setText(
            GameFormatters.formatSubtitle(
                holder.subtextView!!.context,
                game
            )
        )
        // Each row shows either the favorite toggle or the submenu icon, depending on
        // showFavorite. The previous game's listener is dropped before the state is restored.
        holder.favoriteToggle?.setOnCheckedChangeListener(null)
        if (showFavorite) {
            holder.favoriteToggle?.showView()
            holder.favoriteToggle?.isChecked = game.isFavorite
            holder.subMenuView?.setInvisible()
        } else {
            holder.favoriteToggle?.setInvisible()
            holder.subMenuView?.showView()
        }
        // The cover is loaded into coverView here and released in unbind through clearCover.
        coverLoader.loadCover(game, holder.coverView)
        // onPlay runs before playGame, so a listener that sets it sees the tap before the game
        // starts.
        holder.rootView?.setOnSingleClickListener { onPlay?.invoke(it); gameInteractor.playGame(game) }
        holder.rootView?.setOnCreateContextMenuListener(
            GameContextMenuListener(
                gameInteractor,
                game
            )
        )

        // A new ContextMenuClick is built on each bind, so the submenu tap always targets the
        // holder being bound now.
        val clickListener =ContextMenuClick(holder)
        holder.subMenuView?.setOnSingleClickListener(clickListener::showContextMenu)
        // This is attached only after isChecked is set above, so restoring the stored favorite
        // state does not call onFavoriteToggled.
        holder.favoriteToggle?.setOnCheckedChangeListener(::onFavoriteToggled)
        // The badge is shown only while the game has never been played.
        holder.newBadgeView?.visibility = if (game.lastPlayedAt == null) View.VISIBLE else View.GONE
    }

    /**
     * Opens the row's submenu context menu when the submenu icon is tapped.
     */
    class ContextMenuClick(private val holder: GameItemHolder) {
        /**
         * The menu is opened at the tapped view's pivot point, which showContextMenu takes
         * relative to the view.
         */
        fun showContextMenu(view: View) {
            val xy = IntArray(2)
            view.getLocationOnScreen(xy)
            holder.subMenuView?.showContextMenu(
                view.pivotX,
                view.pivotY
            )
        }
    }

    /**
     * Passes the toggle's new checked state straight to gameInteractor for the bound game.
     */
    private fun onFavoriteToggled(view: CompoundButton, favorite: Boolean) {
        gameInteractor.onFavoriteToggle(game, favorite)
    }

    override fun unbind(holder: GameItemHolder) {
        holder.rootView?.setOnClickListener(null)
        holder.coverView?.let { coverLoader.clearCover(it) }
        holder.rootView?.setOnCreateContextMenuListener(null)
        holder.favoriteToggle?.setOnCheckedChangeListener(null)
    }

    /**
     * The views are nullable because findViewById returns null when the inflated layout has no
     * view with that id.
     */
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
