/*
 * A settings screen for save syncing. It loads the app's own shared-preferences file, inflates an
 * empty preference screen, and has SaveSyncPreferences add the entries and handle clicks on them.
 * On every resume the screen is first drawn as idle, then redrawn from each sync status event
 * using its inProgress flag. onCreatePreferences must run before onResume, because it creates the
 * SaveSyncPreferences instance that onResume uses.
 */
package com.game.boy.mobile.feature.setttings.save_sync

import android.os.Bundle
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.pelreno.lemuroid.lib.library.db.RetrogradeDatabase
import com.pelreno.lemuroid.lib.preferences.SharedPreferencesHelper
import com.pelreno.lemuroid.lib.savesync.SaveSyncManager
import com.pelreno.lemuroid.lib.storage.DirectoriesManager
import app.config.BillingClientManager
import gba.game.emulator.metaverse.R
import org.koin.android.ext.android.inject
import savesync.SaveSyncPreferences
import com.game.boy.shared.savesync.SaveSyncStatusLiveData

class SaveSyncFragment : PreferenceFragmentCompat() {

    private val directoriesManager: DirectoriesManager by inject()

    private val saveSyncManager: SaveSyncManager by inject()

    private val saveSyncViewModel: BillingClientManager by inject()

    private val retrogradeDatabase: RetrogradeDatabase by inject()

    /**
     * Assigned in onCreatePreferences; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var saveSyncPreferences: SaveSyncPreferences

    override fun onResume() {
        super.onResume()

        saveSyncPreferences.updateScreen(preferenceScreen, false)

        // The observer is bound to this fragment's lifecycle, and a new one is registered on each
        // resume.
        SaveSyncStatusLiveData(requireContext()).statusEvents().observe(this) {
            saveSyncPreferences.updateScreen(preferenceScreen, it.peekContent().inProgress)
        }
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // Set before the screen is inflated, so the preferences read and write this named file and
        // not the default one.
        preferenceManager.sharedPreferencesName =
            SharedPreferencesHelper.getSharedPreferencesName(requireContext())

        saveSyncPreferences =
            SaveSyncPreferences(saveSyncManager, saveSyncViewModel, retrogradeDatabase)

        // The XML screen starts empty, and setupScreen adds every entry in code.
        setPreferencesFromResource(R.xml.empty_preference_screen, rootKey)
        saveSyncPreferences.setupScreen(preferenceScreen)
    }

    override fun onPreferenceTreeClick(preference: Preference): Boolean {
        // Clicks that SaveSyncPreferences reports as handled stop here; all others get the default
        // handling.
        if (saveSyncPreferences.handlePreferenceClick(activity, preference)) {
            return true
        }
        return super.onPreferenceTreeClick(preference)
    }
}
