/*
 * Syncs the games table with the providers' files in one pass. Existing rows are matched by file
 * URI, refreshed and kept. Unmatched files that have metadata become new rows. Every other known
 * row is deleted.
 */
package com.pelreno.lemuroid.lib.library

import com.pelreno.lemuroid.lib.library.db.RetrogradeDatabase
import com.pelreno.lemuroid.lib.library.db.entity.Game
import com.pelreno.lemuroid.lib.library.metadata.GameMetadataProvider
import com.pelreno.lemuroid.lib.storage.StorageProviderRegistry

/** Keeps the games table in step with the ROM files of the storage providers. */
class LemuroidLibrary(
    private val retrogradeDb: RetrogradeDatabase,
    private val storageProviderRegistry: StorageProviderRegistry,
    private val gameMetadataProvider: GameMetadataProvider,
) {

    /** newGames: files added by this scan; failedFiles: ROM files that could not be added (empty). */
    data class IndexResult(val newGames: Int, val failedFiles: Int)

    /**
     * Adds the ROMs of the supported systems found in the providers, marks the known ones as seen
     * and removes the games whose files are gone.
     */
    suspend fun indexLibrary(): IndexResult {
        val dao = retrogradeDb.gameDao()
        val now = System.currentTimeMillis()
        val known = dao.selectAll().associateBy { it.fileUri }
        val seen = mutableListOf<Game>()
        val added = mutableListOf<Game>()
        var failed = 0

        /**
         * Files are merged across providers by URI, so one file listed twice is handled once.
         */
        storageProviderRegistry.providers
            .flatMap { it.listFiles() }
            .distinctBy { it.uri }
            .forEach { file ->
                val metadata = gameMetadataProvider.retrieveMetadata(file) ?: return@forEach
                val game = known[file.uri]
                when {
                    // An empty file counts as failed even when it is known, so its old row is
                    // removed as well.
                    file.size <= 0L -> failed++
                    game != null -> seen += game.copy(lastIndexedAt = now)
                    else -> added += Game(
                        fileName = file.name,
                        fileUri = file.uri,
                        title = metadata.title,
                        systemId = metadata.system.dbname,
                        lastIndexedAt = now,
                    )
                }
            }

        val seenUris = seen.mapTo(HashSet()) { it.fileUri }
        /**
         * Added rows have URIs absent from known and distinct from each other, so the insert never
         * clashes with the unique fileUri index.
         */
        dao.delete(known.values.filter { it.fileUri !in seenUris })
        dao.update(seen)
        dao.insert(added)
        return IndexResult(added.size, failed)
    }
}
