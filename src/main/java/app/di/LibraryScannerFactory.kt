package app.di

import com.pelreno.lemuroid.lib.library.db.RetrogradeDatabase
import md.ShortcutsGenerator
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import game.interactor.LibraryRepository
import xd.GameLauncher

/**
 * Assembles a LibraryRepository from scope singletons. scanAppBlacklist is fixed to false, so no
 * resolve through this factory can enable it.
 */
object LibraryScannerFactory: Function2<Scope, ParametersHolder, LibraryRepository> {
    override fun invoke(scope: Scope, definitionParameters: ParametersHolder) = LibraryRepository(
        androidContext = scope.androidApplication(),
        retrogradeDb = scope.get<RetrogradeDatabase>(),
        scanAppBlacklist = false,
        gameLauncher = scope.get<GameLauncher>(),
        shortcutsGenerator = scope.get<ShortcutsGenerator>()
    )
}
