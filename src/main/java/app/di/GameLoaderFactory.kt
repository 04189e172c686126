/*
 * Assembles a GameLoader from eight dependencies, each resolved from the Koin scope by its
 * constructor parameter type. Resolving it throws if any one of them lacks a binding, and the
 * named arguments keep each value matched to the right parameter.
 */
package app.di

import com.pelreno.lemuroid.lib.game.GameLoader
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GameLoaderFactory : (Scope, ParametersHolder) -> GameLoader {
    override fun invoke(scope: Scope, parameters: ParametersHolder): GameLoader {
        return GameLoader(
            retrogradeLibrary = scope.get(),
            statesManager = scope.get(),
            savesManager = scope.get(),
            coreVariablesManager = scope.get(),
            retrogradeDatabase = scope.get(),
            savesCoherencyEngine = scope.get(),
            directoriesManager = scope.get(),
            biosManager = scope.get()
        )
    }
}
