/*
 * Runs the save sync as a WorkManager job and schedules it as three kinds of work: a manual unique
 * work, a one-time auto work and a periodic work, all tagged TAG so the status LiveData sees them.
 * doWork checks the enable switch and the manager's configuration before syncing. The scheduling
 * helpers check those two plus the auto switch through Koin's global context, so Koin must be
 * started before they are called.
 */
package com.game.boy.shared.savesync

import android.content.Context
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.ForegroundInfo
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import app.library.ui.NotificationHelper
import com.pelreno.lemuroid.lib.savesync.SaveSyncManager
import gba.game.emulator.metaverse.R
import org.koin.core.context.GlobalContext
import preferences.PreferenceStore
import timber.log.Timber
import java.util.concurrent.TimeUnit

/**
 * Syncs the saves and states with the provider behind the "syncing saves" notification. It runs
 * only while sync in game is on (the switch that needs the sync purchase); a failed sync ends as
 * a failed work, which the sync screen shows.
 */
class SaveSyncWork(
    private val saveSyncManager: SaveSyncManager,
    private val preferenceStore: PreferenceStore,
    context: Context,
    workerParams: WorkerParameters,
) : CoroutineWorker(context, workerParams) {

    override suspend fun doWork(): Result {
        // With sync switched off, the work reports success, not failure, so a disabled sync never
        // shows as an error.
        if (!preferenceStore.getBoolean(applicationContext.getString(R.string.pref_key_save_sync_enable))) {
            return Result.success()
        }
        if (!saveSyncManager.isConfigured()) {
            // An unconfigured manager fails the work, which sets the sync screen's errors flag.
            return Result.failure()
        }
        // The sync goes on without the notification where a foreground start is not allowed.
        runCatching {
            setForeground(ForegroundInfo(NOTIFICATION_ID, NotificationHelper(applicationContext).buildSyncNotification()))
        }
        return try {
            // Any exception from sync, not one specific type, becomes a failed result.
            saveSyncManager.sync()
            Result.success()
        } catch (e: Exception) {
            Timber.e(e, "Save sync failed")
            Result.failure()
        }
    }

    companion object {
        const val TAG = "SaveSyncWork"
        const val MANUAL_TAG = "SaveSyncWork-manual"
        private const val MANUAL_WORK = "SaveSyncWork"
        private const val AUTO_WORK = "SaveSyncWork-auto"
        private const val PERIODIC_WORK = "SaveSyncWork-periodic"
        private const val NOTIFICATION_ID = 102

        /**
         * Auto and periodic works wait for a connected network; the manual sync has no constraint
         * and starts without one.
         */
        private val network = Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()

        /** "Sync now": runs at once, replacing a sync that is waiting. */
        fun startSync(context: Context) {
            WorkManager.getInstance(context).enqueueUniqueWork(
                MANUAL_WORK,
                ExistingWorkPolicy.REPLACE,
                OneTimeWorkRequestBuilder<SaveSyncWork>().addTag(TAG).addTag(MANUAL_TAG).build()
            )
        }

        fun stopSync(context: Context) {
            // Stops the manual sync and the pending one-time auto sync; the periodic schedule is
            // left in place.
            WorkManager.getInstance(context).cancelUniqueWork(MANUAL_WORK)
            WorkManager.getInstance(context).cancelUniqueWork(AUTO_WORK)
        }

        /** Auto sync every six hours while it is on; a schedule already in place is kept. */
        fun schedule(context: Context) {
            // With auto sync off, this cancels the periodic and one-time auto works instead of
            // scheduling.
            if (!isAutoSyncOn(context)) return cancelAutoSync(context)
            // KEEP means a second call leaves the existing period running rather than restarting
            // its six-hour count.
            WorkManager.getInstance(context).enqueueUniquePeriodicWork(
                PERIODIC_WORK,
                ExistingPeriodicWorkPolicy.KEEP,
                PeriodicWorkRequestBuilder<SaveSyncWork>(6, TimeUnit.HOURS).setConstraints(network).build()
            )
        }

        /**
         * A delay of 0 still goes through the auto checks and waits for the network constraint.
         */
        fun scheduleImmediate(context: Context) = scheduleDelayed(context, 0L)

        /** One auto sync after [delayMinutes] minutes, replacing one that is waiting. */
        fun scheduleDelayed(context: Context, delayMinutes: Long) {
            // Unlike schedule, an off switch returns here without cancelling anything already
            // waiting.
            if (!isAutoSyncOn(context)) return
            WorkManager.getInstance(context).enqueueUniqueWork(
                AUTO_WORK,
                ExistingWorkPolicy.REPLACE,
                OneTimeWorkRequestBuilder<SaveSyncWork>()
                    .addTag(TAG)
                    .setConstraints(network)
                    .setInitialDelay(delayMinutes, TimeUnit.MINUTES)
                    .build()
            )
        }

        fun cancelAutoSync(context: Context) {
            WorkManager.getInstance(context).cancelUniqueWork(PERIODIC_WORK)
            WorkManager.getInstance(context).cancelUniqueWork(AUTO_WORK)
        }

        private fun isAutoSyncOn(context: Context): Boolean {
            val koin = GlobalContext.get()
            val preferenceStore = koin.get<PreferenceStore>()
            // All three must hold: sync on, auto sync on and a configured manager.
            return preferenceStore.getBoolean(context.getString(R.string.pref_key_save_sync_enable)) &&
                preferenceStore.getBoolean(context.getString(R.string.pref_key_save_sync_auto)) &&
                koin.get<SaveSyncManager>().isConfigured()
        }
    }
}
