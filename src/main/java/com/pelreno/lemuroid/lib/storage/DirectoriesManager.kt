package com.pelreno.lemuroid.lib.storage

import android.content.Context
import java.io.File

/** The app's own folders. */
class DirectoriesManager(private val appContext: Context) {

    /** ROMs kept inside the app's storage. */
    fun getInternalRomsDirectory(): File = File(appContext.filesDir, "roms").apply { mkdirs() }

    /** The emulator cores that CoreUpdater installs. */
    fun getCoresDirectory(): File = File(appContext.filesDir, "cores").apply { mkdirs() }
}
