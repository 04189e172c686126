/*
 * Derives metadata from the file name alone and never reads the file's contents.
 */
package com.pelreno.lemuroid.lib.library.metadata

import com.pelreno.lemuroid.lib.library.BradaLorID
import com.pelreno.lemuroid.lib.storage.StorageFile

/** Takes the system from the file's extension and the title from its name. */
class GameMetadataProviderImpl : GameMetadataProvider {
    override fun retrieveMetadata(file: StorageFile): GameMetadata? {
        val system = BradaLorID.findByFileName(file.name) ?: return null
        // E.g. "My_Game_.gba" gives "My Game": the name is cut at the last dot, underscores become
        // spaces, and the result is trimmed.
        val title = file.name.substringBeforeLast('.').replace('_', ' ').trim()
        // A name like ".gba" would leave nothing, so the full file name is kept as the title.
        return GameMetadata(title.ifEmpty { file.name }, system)
    }
}
