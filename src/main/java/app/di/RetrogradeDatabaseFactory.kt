package app.di

import com.pelreno.lemuroid.lib.library.db.RetrogradeDatabase
import com.pelreno.lemuroid.lib.library.db.dao.GameSearchDao
import com.pelreno.lemuroid.lib.library.db.dao.Migrations
import h4.q_2
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object RetrogradeDatabaseFactory: Function2<Scope, ParametersHolder, RetrogradeDatabase> {
    override fun invoke(scope: Scope, definitionParameters: ParametersHolder): RetrogradeDatabase = q_2.a(
        scope.androidContext(),
        RetrogradeDatabase::class.java,
        "game_emulator"
    ).run {
        // The run block returns d(), so the a, b and f calls that configure the builder must stay
        // ahead of it.
        a(GameSearchDao.CALLBACK)
        b(GameSearchDao.MIGRATION, Migrations.databaseMigration)
        f()
        d()
    }
}
