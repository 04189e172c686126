/*
 * Holds the schema step from version 2 to 3.
 */
package com.pelreno.lemuroid.lib.library.db.dao

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

object Migrations {
    /** Version 3 marks the games a scan finds as new until they are first played. */
    val databaseMigration = object : Migration(2, 3) {
        override fun migrate(db: SupportSQLiteDatabase) {
            // Rows present before the upgrade get 0, so the existing library is not flagged new;
            // Game's own default sets the flag on later inserts.
            db.execSQL("ALTER TABLE games ADD COLUMN isNew INTEGER NOT NULL DEFAULT 0")
        }
    }
}
