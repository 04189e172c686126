/*
 * Coordinates starting a game and handling what the game screen returns. handleGameStart reads the
 * play time and the lock setting on an IO coroutine. Purchasers go straight to updateData; other
 * players may first go through launchZennoToWithCallbacks. updateData then runs the caller's
 * callback, logs the start and marks the game as played. Save sync and cache cleaning are
 * scheduled right away at launch and with a delay once the activity result arrives, where result
 * codes 3 and 4 open the crash screen.
 */
package app.launch

import android.app.Activity
import android.content.Context
import android.content.Intent
import app.billing2.hasPurchased
import app.config.BillingClientManager
import app.config2.Analytics
import app.config2.DsCondition
import app.config2.RemoteConfigDefaults
import app.zennoto.launcher.launchZennoToWithCallbacks
import app.zennoto.launcher.trackEventWithParams
import com.game.boy.shared.gamecrash.GameCrashActivity
import com.game.boy.shared.savesync.SaveSyncWork
import com.game.boy.shared.storage.CacheCleanerWork
import com.pelreno.lemuroid.lib.library.db.RetrogradeDatabase
import com.pelreno.lemuroid.lib.library.db.entity.Game
import coroutines.launchSafely
import gba.game.emulator.metaverse.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.billing3.EntryPoint
import preferences.PreferenceStore

class GameLaunchTaskHandler(
    private val iStorage: PreferenceStore,
    private val billingClientManager: BillingClientManager,
    private val retrogradeDb: RetrogradeDatabase
) {

    /**
     * Runs after returning from a game, so the save sync is queued with a delay value of 5L
     * instead of at once.
     */
    fun setupPeriodicSaveSync(context: Context) {
        SaveSyncWork.scheduleDelayed(context, 5L)
        CacheCleanerWork.schedule(context)
    }

    fun setupImmediateSaveSync(context: Context) {
        SaveSyncWork.schedule(context)
        SaveSyncWork.scheduleImmediate(context)
        CacheCleanerWork.scheduleImmediate(context)
    }

    fun handleGameStart(context: Context, game: Game, startCallback: (Int, Long) -> Unit) {
        // The checks run on an IO coroutine while this method returns, so setupImmediateSaveSync
        // below is scheduled without waiting for them.
        CoroutineScope(Dispatchers.IO).launch {
            val timePlayed = iStorage.getLong("PREF_TIME_PLAYED")
            val lockMode = RemoteConfigDefaults.lockGameMode.second as Int
            trackEventWithParams(Analytics.gameStartRequested, emptyMap())
            // Purchasers skip the played-games query and the lock check.
            if (billingClientManager.hasPurchased()) {
                updateData(game, lockMode, timePlayed, startCallback)
                return@launch
            }
            val games = retrogradeDb.gameDao().selectPlayedGames()
            // In lock mode, once the free limit is exceeded, games outside the list go through the store first
            if (lockMode == 0 && games.size > RemoteConfigDefaults.freeGameLimit.second as Int) {
                // A game counts as listed when its title equals that of an entry, and listed games
                // start directly.
                if (games.find { game.title == it.title } == null) {
                    // Here the start happens only inside the trailing callback, so if that
                    // callback never runs, the game does not start. Example: with a limit of 3 and
                    // four played games, an unlisted title takes this path; with exactly three
                    // played games it starts directly.
                    launchZennoToWithCallbacks(context, false, true, DsCondition.LOCK_GAME, EntryPoint.HOME_SCREEN) {
                        updateData(game, lockMode, timePlayed, startCallback)
                    }
                } else {
                    updateData(game, lockMode, timePlayed, startCallback)
                }
            } else {
                updateData(game, lockMode, timePlayed, startCallback)
            }
        }
        setupImmediateSaveSync(context)
    }

    suspend fun handleActivityResult(
        isLeanback: Boolean,
        activity: Activity,
        resultCode: Int,
        data: Intent?
    ) {
        setupPeriodicSaveSync(activity.applicationContext)
        // Any other result code only triggers the periodic sync. Code 3 shows the returned error
        // text as the message, or an empty string if it is missing. Code 4 shows a fixed
        // disclaimer with that text as the detail. A missing error type gives -1, and a null
        // intent gives null.
        when (resultCode) {
            3 -> showCrashScreen(
                activity,
                data?.getStringExtra("PLAY_GAME_RESULT_ERROR") ?: "",
                null,
                data?.getIntExtra("PLAY_GAME_RESULT_ERROR_TYPE", -1)
            )
            4 -> showCrashScreen(
                activity,
                activity.getString(R.string.lemuroid_crash_disclamer),
                data?.getStringExtra("PLAY_GAME_RESULT_ERROR"),
                data?.getIntExtra("PLAY_GAME_RESULT_ERROR_TYPE", -1)
            )
        }
    }

    fun showCrashScreen(
        activity: Activity,
        message: String,
        errorMessage: String?,
        errorCode: Int?
    ) {
        GameCrashActivity.start(activity, message, errorMessage, errorCode)
    }

    /**
     * Calls the callback first, then logs the played-games count as a string. It then stores a
     * copy of the game with the current time as lastPlayedAt and isNew set to false, so the
     * caller's Game object is not changed.
     */
    private fun updateData(game: Game, lockMode: Int, timePlayed: Long, startCallback: (Int, Long) -> Unit) {
        GlobalScope.launchSafely {
            startCallback(lockMode, timePlayed)
            trackEventWithParams(Analytics.gameStarted, mapOf("count" to retrogradeDb.gameDao().selectPlayedGames().size.toString()))
            retrogradeDb.gameDao().update(game.copy(lastPlayedAt = System.currentTimeMillis(), isNew = false))
        }
    }
}
