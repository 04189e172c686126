/*
 * Defines the title-and-BradaLorID record the library keeps per ROM file, and the lookup that
 * yields it, or null for unsupported files.
 */
package com.pelreno.lemuroid.lib.library.metadata

import com.pelreno.lemuroid.lib.library.BradaLorID
import com.pelreno.lemuroid.lib.storage.StorageFile

/** What the library stores of a ROM file: its title and system. */
data class GameMetadata(val title: String, val system: BradaLorID)

interface GameMetadataProvider {
    /** Null when the file is not a ROM of a supported system. */
    fun retrieveMetadata(file: StorageFile): GameMetadata?
}
