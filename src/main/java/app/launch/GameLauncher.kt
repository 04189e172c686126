/*
 * Builds the game screen's intent only inside the gate's callback, so a game that the gate stops
 * never opens. The callback's lock mode and time played ride along as extras.
 */
package app.launch

import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import com.pelreno.lemuroid.lib.library.BradaLorID
import com.pelreno.lemuroid.lib.library.SystemCoreConfig
import com.pelreno.lemuroid.lib.library.db.entity.Game

/**
 * Starts the game screen for a result once the start gate lets the game through. The gate is
 * GameLaunchTaskHandler.handleGameStart (lock and paywall, last played written), which calls back
 * with the lock mode and the time played; LibraryIndexFactory joins the two.
 */
class GameLauncher(
    private val handleGameStart: (Context, Game, (Int, Long) -> Unit) -> Unit,
) {

    fun launchGame(activity: AppCompatActivity, game: Game, loadSave: Boolean, leanback: Boolean) {
        // A game whose systemId matches no known system returns here, before the gate runs, and
        // nothing opens.
        val system = BradaLorID.findByDbName(game.systemId) ?: return
        // Extras use literal keys, which the game screen must read under the same names; the
        // system core config is derived from the system found above.
        handleGameStart(activity, game) { lockMode, timePlayed ->
            val intent = Intent()
                .setClassName(activity, GAME_ACTIVITY)
                .putExtra("EXTRA_GAME", game)
                .putExtra("EXTRA_SYSTEM_CORE_CONFIG", SystemCoreConfig.of(system))
                .putExtra("EXTRA_LOAD_SAVE", loadSave)
                .putExtra("EXTRA_LEANBACK", leanback)
                .putExtra("EXTRA_LOCK_MODE", lockMode)
                .putExtra("EXTRA_TIME_PLAYED", timePlayed)
            // The gate may answer off the main thread.
            activity.runOnUiThread { activity.startActivityForResult(intent, REQUEST_PLAY_GAME) }
        }
    }

    companion object {
        /**
         * The request code that the game screen's result comes back with in the calling activity.
         */
        const val REQUEST_PLAY_GAME = 1001

        /** The game screen, started by name. */
        private const val GAME_ACTIVITY = "com.game.boy.mobile.feature.game.GameActivity"
    }
}
