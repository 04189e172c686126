/*
 * Builds the fts_games index over game titles and the triggers that keep it in step; the same SQL
 * serves new databases and the upgrade from 1 to 2.
 */
package com.pelreno.lemuroid.lib.library.db.dao

import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * The full-text index of game titles (fts_games), kept in step with the games table by triggers.
 * CALLBACK builds it in a new database, MIGRATION in one made before the index existed.
 */
object GameSearchDao {

    object CALLBACK : RoomDatabase.Callback() {
        override fun onCreate(db: SupportSQLiteDatabase) {
            super.onCreate(db)
            MIGRATION.migrate(db)
        }
    }

    object MIGRATION : Migration(1, 2) {
        override fun migrate(db: SupportSQLiteDatabase) {
            // An external-content table keeps no copy of the titles, so the triggers below must
            // feed it, using the games row id as docid.
            db.execSQL("CREATE VIRTUAL TABLE IF NOT EXISTS fts_games USING FTS4(tokenize=unicode61, content=`games`, title)")
            // Old entries are removed before the row changes, while the old title can still be
            // read; new entries are added after the change.
            db.execSQL("CREATE TRIGGER IF NOT EXISTS games_bu BEFORE UPDATE ON games BEGIN DELETE FROM fts_games WHERE docid=old.id; END")
            db.execSQL("CREATE TRIGGER IF NOT EXISTS games_bd BEFORE DELETE ON games BEGIN DELETE FROM fts_games WHERE docid=old.id; END")
            db.execSQL("CREATE TRIGGER IF NOT EXISTS games_au AFTER UPDATE ON games BEGIN INSERT INTO fts_games(docid, title) VALUES(new.id, new.title); END")
            db.execSQL("CREATE TRIGGER IF NOT EXISTS games_ai AFTER INSERT ON games BEGIN INSERT INTO fts_games(docid, title) VALUES(new.id, new.title); END")
            // rebuild indexes the rows already in games; IF NOT EXISTS above lets this SQL run
            // again without error.
            db.execSQL("INSERT INTO fts_games(fts_games) VALUES('rebuild')")
        }
    }
}
