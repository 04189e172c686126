/*
 * Opens the Room database named game_emulator with the search callback and both migrations
 * registered, and lets Room rebuild the database when no migration path exists.
 */
package app.di

import com.pelreno.lemuroid.lib.library.db.RetrogradeDatabase
import com.pelreno.lemuroid.lib.library.db.dao.GameSearchDao
import com.pelreno.lemuroid.lib.library.db.dao.Migrations
import androidx.room.Room
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object RetrogradeDatabaseFactory: Function2<Scope, ParametersHolder, RetrogradeDatabase> {
    override fun invoke(scope: Scope, definitionParameters: ParametersHolder): RetrogradeDatabase = Room.databaseBuilder(
        scope.androidContext(),
        RetrogradeDatabase::class.java,
        "game_emulator"
    ).run {
        // The run block returns build(), so the calls that configure the builder must stay
        // ahead of it.
        addCallback(GameSearchDao.CALLBACK)
        // A version step that neither migration covers falls through to the destructive fallback
        // below, which drops the existing tables and their data.
        addMigrations(GameSearchDao.MIGRATION, Migrations.databaseMigration)
        fallbackToDestructiveMigration()
        build()
    }
}
