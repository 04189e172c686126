/*
 * canCreateShortcuts tells whether the launcher accepts pin requests. pinShortcutForGame copies
 * the app's launch intent, adds the game's id under EXTRA_GAME_ID, and asks the launcher to pin a
 * shortcut with the game's title and its system's icon.
 */
package shortcuts

import android.content.Context
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.core.graphics.drawable.IconCompat
import com.pelreno.lemuroid.lib.library.BradaLorID
import com.pelreno.lemuroid.lib.library.db.entity.Game

/** Pins a game on the home screen: the shortcut opens the app with the game's id. */
class ShortcutsGenerator(private val context: Context) {

    fun canCreateShortcuts(): Boolean = ShortcutManagerCompat.isRequestPinShortcutSupported(context)

    fun pinShortcutForGame(game: Game): Boolean {
        // An app with no launch intent cannot be pinned, so the method returns false.
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName) ?: return false
        intent.putExtra(EXTRA_GAME_ID, game.id)
        // The shortcut id is derived from the game id, for example game_42, so pinning the same
        // game again reuses that id.
        val shortcut = ShortcutInfoCompat.Builder(context, "game_${game.id}")
            .setShortLabel(game.title)
            .setIntent(intent)
            .apply {
                // A system that BradaLorID.findByDbName does not know gets no icon.
                BradaLorID.findByDbName(game.systemId)?.let { setIcon(IconCompat.createWithResource(context, it.imageResId)) }
            }
            .build()
        // True means only that the request was sent; the user still has to confirm the pin.
        return ShortcutManagerCompat.requestPinShortcut(context, shortcut, null)
    }

    companion object {
        const val EXTRA_GAME_ID = "EXTRA_GAME_ID"
    }
}
