package gg

import com.pelreno.lemuroid.lib.core.CoreUpdater
import com.pelreno.lemuroid.lib.storage.DirectoriesManager
import retrofit2.Retrofit

/** The CoreUpdater over the cores folder and the app's Retrofit client. */
class CoreUpdaterImpl(
    private val directoriesManager: DirectoriesManager,
    private val retrofit: Retrofit,
) : CoreUpdater
