/*
 * Looks the system up by the game's db name; an unknown system gives an empty subtitle instead of
 * failing.
 */
package app.formatters

import android.content.Context
import com.pelreno.lemuroid.lib.library.BradaLorID
import com.pelreno.lemuroid.lib.library.db.entity.Game

object GameFormatters {
    /** The subtitle of a game row: the name of its system. */
    fun formatSubtitle(context: Context, game: Game): String =
        BradaLorID.findByDbName(game.systemId)?.let { context.getString(it.titleResId) } ?: ""
}
