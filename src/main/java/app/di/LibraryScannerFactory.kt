package app.di

import com.pelreno.lemuroid.lib.library.db.RetrogradeDatabase
import shortcuts.ShortcutsGenerator
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import game.interactor.GameInteractor
import app.launch.GameLauncher

/**
 * Assembles a GameInteractor from scope singletons. shortcutsEnabled is fixed to false, so no
 * resolve through this factory can enable it.
 */
object LibraryScannerFactory: Function2<Scope, ParametersHolder, GameInteractor> {
    override fun invoke(scope: Scope, definitionParameters: ParametersHolder) = GameInteractor(
        application = scope.androidApplication(),
        retrogradeDb = scope.get<RetrogradeDatabase>(),
        shortcutsEnabled = false,
        gameLauncher = scope.get<GameLauncher>(),
        shortcutsGenerator = scope.get<ShortcutsGenerator>()
    )
}
