/*
 * Robolectric tests drive game actions over a LibraryFixture's database and gameInteractor, hosted
 * in a HostActivity. They cover unfavouriting through the favourites page's confirm dialog (also
 * after a rotation), starting a game from a row through a gate, renaming through the edit-name
 * dialog, and favouriting or removing through the context menu. fixture.gameInteractor is read
 * before each HostActivity is built. Database work finishes off the test thread, so results are
 * polled with waitUntil.
 */
package com.game.boy.library

import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.android.internal.view.menu.ContextMenuBuilder
import com.android.internal.view.menu.MenuItemImpl
import com.game.boy.mobile.feature.favorite.FavoriteFragment
import com.pelreno.lemuroid.lib.library.CoreID
import com.pelreno.lemuroid.lib.library.SystemCoreConfig
import com.pelreno.lemuroid.lib.library.db.entity.Game
import game.interactor.GameContextMenuListener
import gba.game.emulator.metaverse.R
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class GameActionsTest {
    private val gateCalls = mutableListOf<String>()
    /**
     * The gate records each game's title and calls start(1, 5_000L); the row test expects that 1
     * back as EXTRA_LOCK_MODE.
     */
    private val fixture = LibraryFixture { _, game, start ->
        gateCalls += game.title
        start(1, 5_000L)
    }
    private val dao get() = fixture.database.gameDao()

    @After
    fun tearDown() = fixture.close()

    /**
     * Reads every row back after inserting, so the returned games carry their database ids, which
     * the rename test compares.
     */
    private fun addGames(vararg games: Game): List<Game> = runBlocking {
        dao.insert(games.toList())
        dao.selectAll()
    }

    private fun game(title: String, favorite: Boolean = false) = Game(
        fileName = "$title.gba", fileUri = "file:///roms/$title.gba", title = title,
        systemId = "gba", lastIndexedAt = 1L, isFavorite = favorite,
    )

    private fun host(): HostActivity {
        fixture.gameInteractor // registers for the host's resume first
        return Robolectric.buildActivity(HostActivity::class.java).setup().get()
    }

    /**
     * Polls up to 200 times, each time running pending main-looper tasks and then sleeping 20 ms,
     * so about 4 seconds pass before it fails naming what it waited for; the sleep leaves time for
     * work off the main thread.
     */
    private fun waitUntil(what: String, check: () -> Boolean) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (check()) return
            Thread.sleep(20)
        }
        error("timed out waiting for $what")
    }

    /**
     * Null when no row has that title, as after a removal or before a rename lands.
     */
    private fun byTitle(title: String) = runBlocking { dao.selectAll() }.firstOrNull { it.title == title }

    @Test
    fun aFavouriteLeavesTheFavouritesListOnceTheDialogIsConfirmed() {
        addGames(game("Emerald", favorite = true), game("Tetris"))
        val host = host()
        val fragment = FavoriteFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val list = fragment.binding.recyclerView
        // Both counts matter: the adapter may hold the row before RecyclerView has laid out a
        // child to click.
        waitUntil("the favourites page") { list.adapter?.itemCount == 1 && list.childCount == 1 }

        list.getChildAt(0).findViewById<View>(R.id.btnFavorite)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Idling first lets the button's click show the dialog, which sits on the fragment's child
        // manager under this tag.
        val dialog = fragment.childFragmentManager.findFragmentByTag("FavoriteDialog") as DialogFragment
        (dialog.dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        // Waits for both the stored flag and the emptied list before checking the empty view.
        waitUntil("the unfavourite") { byTitle("Emerald")?.isFavorite == false && list.adapter?.itemCount == 0 }
        assertTrue(fragment.binding.emptyView.root.visibility == View.VISIBLE)
    }

    @Test
    fun aFavouriteConfirmedAfterARotationStillLeavesTheFavourites() {
        addGames(game("Emerald", favorite = true))
        fixture.gameInteractor // registers for the host's resume first, as host() does
        val screen = Robolectric.buildActivity(HostActivity::class.java).setup()
        val fragment = FavoriteFragment()
        screen.get().supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val list = fragment.binding.recyclerView
        waitUntil("the favourites page") { list.childCount == 1 }
        list.getChildAt(0).findViewById<View>(R.id.btnFavorite)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // Recreating rebuilds the activity and the fragment manager restores the fragment and its
        // open dialog; a restored FavoriteDialog starts with the empty default onConfirm, so this
        // passes only if the restored fragment hands it the action again.
        screen.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        val restored = screen.get().supportFragmentManager.fragments.filterIsInstance<FavoriteFragment>().single()
        val dialog = restored.childFragmentManager.findFragmentByTag("FavoriteDialog") as DialogFragment
        (dialog.dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        waitUntil("the unfavourite") { byTitle("Emerald")?.isFavorite == false }
    }

    @Test
    fun aRowsTapGoesThroughTheGateAndStartsTheGameScreenForAResult() {
        addGames(game("Emerald", favorite = true))
        val host = host()
        val fragment = FavoriteFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val list = fragment.binding.recyclerView
        waitUntil("the favourites page") { list.childCount == 1 }

        // Checked right after the click with no waiting: the gate and the start for a result
        // happen within the tap.
        list.getChildAt(0).performClick()

        assertEquals(listOf("Emerald"), gateCalls)
        val started = shadowOf(host).nextStartedActivityForResult
        assertEquals("com.game.boy.mobile.feature.game.GameActivity", started.intent.component?.className)
        assertEquals("Emerald", (started.intent.getSerializableExtra("EXTRA_GAME") as Game).title)
        // The game's gba system is expected to resolve to the MGBA core.
        assertEquals(CoreID.MGBA, (started.intent.getSerializableExtra("EXTRA_SYSTEM_CORE_CONFIG") as SystemCoreConfig).coreID)
        assertEquals(1, started.intent.getIntExtra("EXTRA_LOCK_MODE", -1))
    }

    @Test
    fun renamingAGameStoresTheNewTitle() {
        val emerald = addGames(game("Emerald")).single()
        val host = host()

        // Shows the rename dialog on the host's own fragment manager under the tag EditNameDialog.
        fixture.gameInteractor.editName(emerald)
        val dialog = host.supportFragmentManager.findFragmentByTag("EditNameDialog") as DialogFragment
        val alert = dialog.dialog as AlertDialog
        // The field is found by walking the dialog's views, not by id.
        findEditText(alert.window!!.decorView)!!.setText("Pokemon Emerald")
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        waitUntil("the rename") { byTitle("Pokemon Emerald") != null }
        // The same id shows the row was updated, not inserted anew.
        assertEquals(emerald.id, byTitle("Pokemon Emerald")!!.id)
    }

    @Test
    fun theContextMenuFavouritesAndRemovesAGame() {
        val emerald = addGames(game("Emerald"), game("Tetris")).first { it.title == "Emerald" }
        val host = host()
        val row = View(host)

        clickMenuItem(host.getString(R.string.game_context_menu_add_to_favorites), GameContextMenuListener(fixture.gameInteractor, emerald), row)
        waitUntil("the favourite") { byTitle("Emerald")?.isFavorite == true }

        // A fresh read, since the listener holds the Game it was given and the favourite changed
        // the stored one.
        clickMenuItem(host.getString(R.string.game_context_menu_remove), GameContextMenuListener(fixture.gameInteractor, byTitle("Emerald")!!), row)
        waitUntil("the removal") { byTitle("Emerald") == null }
        // Tetris staying shows the removal touched only the given game.
        assertFalse(byTitle("Tetris") == null)
    }

    private fun clickMenuItem(title: String, listener: GameContextMenuListener, row: View) {
        // The listener fills a platform menu builder, the item is picked by its visible title and
        // invoke() runs it as a tap would; first() throws if no item has that title.
        val menu = ContextMenuBuilder(row.context)
        listener.onCreateContextMenu(menu, row, null)
        val item = (0 until menu.size()).map { menu.getItem(it) }.first { it.title == title }
        (item as MenuItemImpl).invoke()
    }

    /**
     * Depth-first: returns the first EditText in child order, or null if there is none.
     */
    private fun findEditText(view: View): EditText? = when (view) {
        is EditText -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findEditText(view.getChildAt(it)) }
        else -> null
    }
}
