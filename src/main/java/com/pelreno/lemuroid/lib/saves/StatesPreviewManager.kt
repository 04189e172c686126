package com.pelreno.lemuroid.lib.saves

import com.pelreno.lemuroid.lib.storage.DirectoriesManager

/** The screenshots of the saved states, beside the states in the app's folders. */
class StatesPreviewManager(private val directoriesManager: DirectoriesManager)
