package vc

import android.content.Context
import android.net.Uri

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.fenrelia.gopro.base_lib.utils.Event
import com.pelreno.lemuroid.lib.library.db.RetrogradeDatabase
import com.pelreno.lemuroid.lib.library.db.entity.Game

import app.config2.Analytics
import android.Manifest
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import app.config.AnalyticsEvent
import app.config.sendEvent

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

import viewmodel.DialogViewModel

import preferences.PreferenceStore

import app.config2.ActionNames

import java.util.Calendar

import app.work.WorkScheduler
import androidx.lifecycle.map
import androidx.work.Data
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.game.boy.shared.library.LibraryIndexWork
import com.pelreno.lemuroid.lib.storage.FileCopier
import timber.log.Timber

class MainViewModel(
    val appContext: Context,
    private val iStorage: PreferenceStore,
    val retrogradeDb: RetrogradeDatabase
) : DialogViewModel() {
    val storagePermission: LiveData<Boolean> = MutableLiveData(
        ContextCompat.checkSelfPermission(appContext, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
    )

    private var switchTabCount: Int = iStorage.getInt("PREF_COUNT_SWITCH_TAB", 0)
    val switchTabState = MutableStateFlow(false)
    private val switchTabStateFlow: StateFlow<Boolean> = switchTabState
    val messageEvent = MutableLiveData(Event(false))

    val games: LiveData<List<Game>> = retrogradeDb.gameDao().selectNewGames().asLiveData()
    val gameCount: LiveData<Int> = retrogradeDb.gameDao().countGames()

    val lazyFlow: Flow<Boolean> by lazy {
        retrogradeDb.gameDao().selectNewGames().map { it.isNotEmpty() }
    }

    val langState
        get() = flowOf(iStorage.getBoolean("PREF_CURRENT_LANG_STATE", false))

    // Every second tab switch sets the state to true and resets the counter
    fun countSwitchTab(): Job = viewModelScope.launch {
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

    fun updateCurrentDate() {
        val today = dayOf(System.currentTimeMillis())
        // A missing preference defaults to 0L.
        val currentDate = dayOf(iStorage.getLong("PREF_CURRENT_DATE", 0L))

        // The event carries true only when the stored l_2 value compares equal to today's.
        messageEvent.postValue(Event(today.compareTo(currentDate) == 0))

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
                sendEvent(AnalyticsEvent(ActionNames.addFile, mapOf()))
                WorkScheduler.enqueueLibraryIndex(appContext, value = ActionNames.addFile)
            }
        } catch (e: Exception) {
            // Any failure, a folder that cannot be opened included, is logged under "addFile" and
            // not rethrown.
            Timber.tag("addFile").d(e)
        }
    }

    /**
     * The output of the last library index (LibraryIndexWork's counts), empty when none is on record;
     * null while one is under way.
     */
    fun lastIndex(): LiveData<Data?> =
        WorkManager.getInstance(appContext).getWorkInfosForUniqueWorkLiveData(WorkScheduler.libraryIndexTag).map { infos ->
            if (infos.any { !it.state.isFinished }) null
            else infos.filter { it.state == WorkInfo.State.SUCCEEDED }
                .maxByOrNull { it.outputData.getLong(LibraryIndexWork.KEY_ENDED_AT, 0L) }?.outputData ?: Data.EMPTY
        }

    // The calendar day of a time, so two times of the same day compare equal.
    private fun dayOf(millis: Long): Long = Calendar.getInstance().apply {
        timeInMillis = millis
        set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
    }.timeInMillis
}
