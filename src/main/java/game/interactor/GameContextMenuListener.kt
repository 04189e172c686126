/*
 * Builds the menu fresh on each long-press and wires each item straight to a GameInteractor call
 * for the row's game; every listener returns true so the click is consumed.
 */
package game.interactor

import android.view.ContextMenu
import android.view.View
import com.pelreno.lemuroid.lib.library.db.entity.Game
import gba.game.emulator.metaverse.R

/** The long-press menu of a game row: play, rename, favourite, remove and, where the launcher allows, a shortcut. */
class GameContextMenuListener(
    private val gameInteractor: GameInteractor,
    private val game: Game,
) : View.OnCreateContextMenuListener {

    override fun onCreateContextMenu(menu: ContextMenu, v: View, menuInfo: ContextMenu.ContextMenuInfo?) {
        menu.add(R.string.game_context_menu_play).setOnMenuItemClickListener {
            gameInteractor.playGame(game)
            true
        }
        menu.add(R.string.game_context_menu_rename).setOnMenuItemClickListener {
            gameInteractor.editName(game)
            true
        }
        // The label and the new value both read isFavorite when the menu is built, so the item
        // always offers the opposite of the current state.
        menu.add(
            if (game.isFavorite) R.string.game_context_menu_remove_from_favorites
            else R.string.game_context_menu_add_to_favorites
        ).setOnMenuItemClickListener {
            gameInteractor.onFavoriteToggle(game, !game.isFavorite)
            true
        }
        menu.add(R.string.game_context_menu_remove).setOnMenuItemClickListener {
            gameInteractor.removeGameDB(game)
            true
        }
        // Checked each time the menu is built, so the shortcut item appears only while the
        // interactor reports support.
        if (gameInteractor.canCreateShortcuts()) {
            menu.add(R.string.game_context_menu_create_shortcut).setOnMenuItemClickListener {
                gameInteractor.createShortcut(game)
                true
            }
        }
    }
}
