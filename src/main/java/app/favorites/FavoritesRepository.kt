/*
 * Covers are set synchronously from the system's image resource. A game whose systemId matches no
 * system, or a null view, leaves the view unchanged, and clearCover empties the view.
 */
package app.favorites

import android.content.Context
import android.widget.ImageView
import com.pelreno.lemuroid.lib.library.BradaLorID
import com.pelreno.lemuroid.lib.library.db.entity.Game

/**
 * Loads the cover of a game row. The library has no cover art of its own, so a game shows the art
 * of its system.
 */
class FavoritesRepository(context: Context) {

    fun loadCover(game: Game, imageView: ImageView?) {
        val system = BradaLorID.findByDbName(game.systemId) ?: return
        imageView?.setImageResource(system.imageResId)
    }

    fun clearCover(imageView: ImageView) {
        imageView.setImageDrawable(null)
    }
}
