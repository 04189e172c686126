package vc

import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment

import androidx.lifecycle.LiveData
import androidx.lifecycle.k0_2
import androidx.lifecycle.viewModelScope

import aq.a_2

import com.fenrelia.gopro.base_lib.utils.Event
import com.pelreno.lemuroid.lib.library.db.RetrogradeDatabase
import com.pelreno.lemuroid.lib.library.db.entity.Game

import app.config2.Analytics
import de.StoragePermissionChecker

import java.io.File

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

import yf.FileCopier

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

    val games: LiveData<List<Game>> = retrogradeDb.H().x()
    val gameCount: LiveData<Int> = retrogradeDb.H().m()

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

    fun addFile(uri: Uri, destination: String?) {
        try {
            var destinationDir: File? = null
            var destinationUri: Uri? = null

            if (destination != null)
                destinationUri = Uri.parse(destination)

            if (destinationUri?.lastPathSegment != null) {
                // Expects a segment such as "primary:Music" and keeps the part after the first
                // colon ("Music"). If there is no colon, output[1] throws, and the catch below
                // handles it.
                val output = destinationUri.lastPathSegment!!.split(":")
                // On P and below the parent is null, so the File is only the relative segment
                // path.
                destinationDir = File(
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) null
                    else Environment.getExternalStorageDirectory(),
                    output[1]
                )
            }

            val inputUri = uri.lastPathSegment
            val inputDir = if (inputUri != null) {
                // Same "volume:path" split as the destination. A segment without a colon throws
                // here as well.
                val output = inputUri.split(":")
                File(Environment.getExternalStorageDirectory(), output[1])
            } else null

            // The copy runs only when both the source and destination paths were resolved.
            // Otherwise the call does nothing.
            if (inputDir != null && destinationDir != null) {
                FileCopier.copy(
                    this@MainViewModel.appContext,
                    uri,
                    inputDir,
                    destinationDir
                ) {
                    Analytics.logEvent(appContext, EventCategories.category(), ActionNames.getAddFile())
                }
            }
        } catch (e: Exception) {
            // Any failure, including a malformed URI segment, is logged under "addFile" and not
            // rethrown.
            a_2.r("addFile").d(e)
        }
    }
}
