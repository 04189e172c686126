package vc

import android.content.Context
import android.net.Uri

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.k0_2
import androidx.lifecycle.viewModelScope

import com.fenrelia.gopro.base_lib.utils.Event
import com.pelreno.lemuroid.lib.library.db.RetrogradeDatabase
import com.pelreno.lemuroid.lib.library.db.entity.Game

import app.config2.Analytics
import de.StoragePermissionChecker

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.Y
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.i
import kotlinx.coroutines.flow.r
import kotlinx.coroutines.flow.s
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.launch

import viewmodel.DialogViewModel

import preferences.PreferenceStore

import app.config2.ActionNames
import app.config2.EventCategories

import uo.l_2

import app.work.WorkScheduler
import com.pelreno.lemuroid.lib.storage.FileCopier
import timber.log.Timber

class MainViewModel(
    val appContext: Context,
    private val iStorage: PreferenceStore,
    val retrogradeDb: RetrogradeDatabase
) : DialogViewModel() {
    val storagePermission = StoragePermissionChecker(appContext).asLiveData()

    private var switchTabCount: Int = iStorage.getInt("PREF_COUNT_SWITCH_TAB", 0)
    val switchTabState = MutableStateFlow(false)
    private val switchTabStateFlow: StateFlow<Boolean> = switchTabState
    val messageEvent = k0_2(Event(false))

    val games: LiveData<List<Game>> = retrogradeDb.gameDao().selectNewGames().asLiveData()
    val gameCount: LiveData<Int> = retrogradeDb.gameDao().countGames()

    val lazyFlow: Flow<Boolean> by lazy {
        retrogradeDb.H().p().s().r(250L)
    }

    val langState
        get() = flowOf(iStorage.getBoolean("PREF_CURRENT_LANG_STATE", false))

    // Every second tab switch sets the state to true and resets the counter
    fun countSwitchTab(): Job = viewModelScope.launch {
        switchTabStateFlow
            .shareIn(viewModelScope, SharingStarted.a.d(), 1)
            .Y {
                // The counter lives in memory. It is seeded from "PREF_COUNT_SWITCH_TAB" at
                // construction.
                switchTabCount++
                if (switchTabCount >= 2) {
                    switchTabCount = 0
                    switchTabState.emit(true)
                } else {
                    switchTabState.emit(false)
                }
            }
            .i()
    }

    fun updateCurrentDate() {
        val today = l_2.i().g(1)
        // A missing preference defaults to 0L.
        val currentDate = l_2(iStorage.getLong("PREF_CURRENT_DATE", 0L))

        // The event carries true only when the stored l_2 value compares equal to today's.
        messageEvent.m(Event(today.compareTo(currentDate) == 0))

        // Stored after the comparison, so the next call compares against the time of this call.
        iStorage.putLong("PREF_CURRENT_DATE", System.currentTimeMillis())
    }

    /**
     * Copies the picked file into the ROM folder (destination: the folder's URI as stored under
     * R.string.pref_key_extenral_folder), then indexes the library again.
     */
    fun addFile(uri: Uri, destination: String?) {
        try {
            val folder = destination?.takeIf { it.isNotEmpty() }?.let(Uri::parse) ?: return
            FileCopier.copy(appContext, uri, folder) {
                Analytics.logEvent(appContext, EventCategories.category(), ActionNames.addFile)
                WorkScheduler.enqueueLibraryIndex(appContext, value = ActionNames.addFile)
            }
        } catch (e: Exception) {
            // Any failure, a folder that cannot be opened included, is logged under "addFile" and
            // not rethrown.
            Timber.tag("addFile").d(e)
        }
    }
}
