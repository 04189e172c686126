package com.pelreno.lemuroid.lib.core

import android.content.Context
import com.pelreno.lemuroid.lib.library.CoreID

/** Installs the emulator cores (CoreUpdaterFactory hands out CoreUpdaterImpl as this). */
interface CoreUpdater {
    /** Downloads each core not in the cores folder yet; a failed download throws common.CoreUpdateException. */
    suspend fun downloadCores(context: Context, coreIDs: List<CoreID>)
}
