/*
 * Room database of the games table at schema 3, the version Migrations.databaseMigration upgrades
 * to; gameDao returns Room's generated DAO.
 */
package com.pelreno.lemuroid.lib.library.db

import androidx.room.Database
import androidx.room.RoomDatabase
import com.pelreno.lemuroid.lib.library.db.dao.GameDao
import com.pelreno.lemuroid.lib.library.db.entity.Game

@Database(entities = [Game::class], version = 3, exportSchema = false)
abstract class RetrogradeDatabase : RoomDatabase() {
    abstract fun gameDao(): GameDao
}
