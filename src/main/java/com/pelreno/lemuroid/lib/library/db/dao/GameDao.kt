/*
 * Serves the library's queries over the games table. One-shot suspend reads serve indexing, while
 * Flows and LiveData re-emit on any change for the screens. A hand-written paging source pages the
 * favourites with two protected queries and invalidates itself when the table changes.
 */
package com.pelreno.lemuroid.lib.library.db.dao

import androidx.lifecycle.LiveData
import androidx.paging.PagingSource
import androidx.paging.PagingState
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.InvalidationTracker
import androidx.room.Query
import androidx.room.Update
import com.pelreno.lemuroid.lib.library.db.RetrogradeDatabase
import com.pelreno.lemuroid.lib.library.db.entity.Game
import kotlinx.coroutines.flow.Flow

@Dao
abstract class GameDao(private val database: RetrogradeDatabase) {

    /**
     * One-shot read used by the indexer; titles sort case-insensitively, so apple comes before
     * Banana.
     */
    @Query("SELECT * FROM games ORDER BY title COLLATE NOCASE ASC")
    abstract suspend fun selectAll(): List<Game>

    @Query("SELECT * FROM games ORDER BY title COLLATE NOCASE ASC")
    abstract fun selectAllGames(): Flow<List<Game>>

    @Query("SELECT * FROM games WHERE systemId = :systemId ORDER BY title COLLATE NOCASE ASC")
    abstract fun selectBySystem(systemId: String): Flow<List<Game>>

    @Query("SELECT * FROM games WHERE systemId IN (:systemIds) ORDER BY title COLLATE NOCASE ASC")
    abstract fun selectBySystems(systemIds: List<String>): Flow<List<Game>>

    /**
     * SQLite sorts NULL last in descending order, so never-played favourites follow the played
     * ones, ordered by title.
     */
    @Query("SELECT * FROM games WHERE isFavorite = 1 ORDER BY lastPlayedAt DESC, title COLLATE NOCASE ASC")
    abstract fun selectFavorites(): Flow<List<Game>>

    /**
     * A game must be both flagged new and never played.
     */
    @Query("SELECT * FROM games WHERE isNew = 1 AND lastPlayedAt IS NULL ORDER BY lastIndexedAt DESC, title COLLATE NOCASE ASC")
    abstract fun selectNewGames(): Flow<List<Game>>

    @Query("SELECT * FROM games WHERE lastPlayedAt IS NOT NULL ORDER BY lastPlayedAt DESC")
    abstract fun selectRecentlyPlayedGames(): Flow<List<Game>>

    /** The games the user has started at least once. */
    @Query("SELECT * FROM games WHERE lastPlayedAt IS NOT NULL ORDER BY lastPlayedAt DESC")
    abstract suspend fun selectPlayedGames(): List<Game>

    @Query("SELECT COUNT(*) FROM games")
    abstract fun countGames(): LiveData<Int>

    @Query("SELECT * FROM games WHERE isFavorite = 1 ORDER BY title COLLATE NOCASE ASC LIMIT :limit OFFSET :offset")
    protected abstract suspend fun selectFavoritesPage(limit: Int, offset: Int): List<Game>

    @Query("SELECT COUNT(*) FROM games WHERE isFavorite = 1")
    protected abstract suspend fun countFavorites(): Int

    /**
     * A row clashing with the unique fileUri index aborts the whole insert, because Room's default
     * conflict strategy is ABORT.
     */
    @Insert
    abstract suspend fun insert(games: List<Game>)

    @Update
    abstract suspend fun update(game: Game)

    @Update
    abstract suspend fun update(games: List<Game>)

    @Delete
    abstract suspend fun delete(games: List<Game>)

    @Query("DELETE FROM games WHERE id = :id")
    abstract suspend fun remove(id: Int)

    /** The favourites page by page; a change to the games table starts a new generation. */
    fun selectFavoritesGames(): PagingSource<Int, Game> = FavoritesPagingSource()

    private inner class FavoritesPagingSource : PagingSource<Int, Game>() {
        // Fires on any change to games, favourite or not, and invalidates this source.
        private val observer = object : InvalidationTracker.Observer("games") {
            override fun onInvalidated(tables: Set<String>) = invalidate()
        }

        init {
            // The tracker holds the observer only weakly, and the callback detaches it once this
            // source is invalid, so a dead source stops listening.
            database.invalidationTracker.addWeakObserver(observer)
            registerInvalidatedCallback { database.invalidationTracker.removeObserver(observer) }
        }

        override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Game> {
            val offset = params.key ?: 0
            val games = selectFavoritesPage(params.loadSize, offset)
            // Counted after the page, in a separate query, to decide whether another page follows.
            val total = countFavorites()
            val next = offset + games.size
            // With loadSize 20 and 45 favourites, offset 0 gives keys null and 20; offset 40 gives
            // 5 games, prevKey 20 and nextKey null, since 45 ≥ 45.
            return LoadResult.Page(
                data = games,
                prevKey = if (offset == 0) null else maxOf(0, offset - params.loadSize),
                nextKey = if (next >= total || games.isEmpty()) null else next,
            )
        }

        // There is no refresh key, so a new generation restarts from offset 0.
        override fun getRefreshKey(state: PagingState<Int, Game>): Int? = null
    }
}
