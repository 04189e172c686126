/*
 * Turns user actions on a Game into database writes, game launches and shortcut requests. Through
 * application lifecycle callbacks it keeps a reference to the current ActivityHost, which the UI
 * actions (rename, play, open) depend on: each one first refuses with a toast when the host is
 * busy, then acts only if a host activity exists. Favorite, rename and delete writes run on new IO
 * coroutine scopes not tied to any lifecycle, and favorite and delete return their Job. Shortcut
 * calls go straight to the generator.
 */
package game.interactor

import android.app.Activity
import android.app.Application
import android.os.Bundle
import app.launch.ActivityHost
import com.game.boy.mobile.feature.dialog.EditNameDialog
import com.pelreno.lemuroid.lib.library.db.RetrogradeDatabase
import com.pelreno.lemuroid.lib.library.db.entity.Game
import gba.game.emulator.metaverse.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.connect.showToast
import app.launch.GameLauncher
import shortcuts.ShortcutsGenerator

class GameInteractor(
    application: Application,
    private val retrogradeDb: RetrogradeDatabase,
    private val shortcutsEnabled: Boolean,
    private val gameLauncher: GameLauncher,
    private val shortcutsGenerator: ShortcutsGenerator,
    activity1: ActivityHost? = null,
) {

    /**
     * Starts as the constructor argument and is then overwritten by the lifecycle callbacks below,
     * so it can become null at any time.
     */
    private var activity: ActivityHost? = activity1

    init {
        // Keeps the last resumed ActivityHost so dialogs and launches target the foreground
        // screen. Other activities leave it unchanged; destroying it clears it.
        application.registerActivityLifecycleCallbacks(object :
            Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

            override fun onActivityDestroyed(activity: Activity) {
                // Identity comparison means only destroying the exact tracked instance clears it;
                // destroying any other activity leaves it set.
                if (this@GameInteractor.activity === activity) {
                    this@GameInteractor.activity = null
                }
            }

            override fun onActivityPaused(activity: Activity) {}

            override fun onActivityResumed(cactivity: Activity) {
                if (cactivity is ActivityHost) {
                    this@GameInteractor.activity = cactivity
                }
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

            override fun onActivityStarted(activity: Activity) {}

            override fun onActivityStopped(activity: Activity) {}
        })

    }

    fun editName(game: Game) {
        activity?.let {
            // When the host reports isBusy() as true, a busy toast is shown and nothing opens.
            // With no host, this check is skipped.
            if (it.isBusy()) {
                it.getActivity()?.run { getString(R.string.game_interactory_busy).showToast(this) }
                return
            }
        }

        val dialog = EditNameDialog()
        dialog.setGame(game)
        // The listener stores a copy with the new title, so the Game passed in keeps its old
        // title; each rename starts its own IO coroutine.
        dialog.setOnNameChangedListener { name ->
            CoroutineScope(Dispatchers.IO).launch {
                retrogradeDb.gameDao().update(game.copy(title = name))
            }
        }
        // With no host activity the dialog is never shown, nor while one is already open.
        activity?.getActivity()?.let { hostActivity ->
            val fragmentManager = hostActivity.supportFragmentManager
            // showNow commits the fragment at once, so a later call's tag lookup already finds
            // this dialog.
            val tag = EditNameDialog::class.java.simpleName
            if (fragmentManager.findFragmentByTag(tag) == null) {
                dialog.showNow(fragmentManager, tag)
            }
        }

    }

    /**
     * Stores a copy with isFavorite changed; the returned Job lets the caller wait for or cancel
     * the write.
     */
    fun onFavoriteToggle(game: Game, setFavorite: Boolean): Job = CoroutineScope(Dispatchers.IO).launch {
        retrogradeDb.gameDao().update(game.copy(isFavorite = setFavorite))
    }

    /**
     * Uses the same busy guard as editName, then launches with the third launcher argument true,
     * where openGame passes false.
     */
    fun playGame(game: Game) {
        activity?.let {
            if (it.isBusy()) {
                it.getActivity()?.run { getString(R.string.game_interactory_busy).showToast(this) }
                return
            }
        }
        // With no host activity nothing launches and no message is shown.
        activity?.getActivity()?.let {
            gameLauncher.launchGame(it, game, true, false)
        }
    }

    /**
     * Identical to playGame except that the third launcher argument is false.
     */
    fun openGame(game: Game) {
        activity?.let {
            if (it.isBusy()) {
                it.getActivity()?.run { getString(R.string.game_interactory_busy).showToast(this) }
                return
            }
        }
        activity?.getActivity()?.let {
            gameLauncher.launchGame(it, game, false, false)
        }
    }

    /**
     * Deletes the game's row (its file stays) on the IO dispatcher and returns the Job.
     */
    fun removeGameDB(game: Game): Job = CoroutineScope(Dispatchers.IO).launch {
        // Removal goes by id alone, so other fields of the passed Game play no part.
        retrogradeDb.gameDao().remove(game.id)
    }

    fun createShortcut(game: Game) {
        // No busy or host check applies here; callers can ask canCreateShortcuts first.
        shortcutsGenerator.pinShortcutForGame(game)
    }

    fun canCreateShortcuts(): Boolean {
        return shortcutsGenerator.canCreateShortcuts()
    }

}
