package app.di

import app.launch.GameLaunchTaskHandler
import app.launch.GameLauncher
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * This is registered as GameLauncher, gated by a GameLaunchTaskHandler whose preference store,
 * billing manager and database are resolved by parameter type, without qualifiers.
 */
internal object LibraryIndexFactory : (Scope, ParametersHolder) -> GameLauncher {
    override fun invoke(scope: Scope, parameters: ParametersHolder): GameLauncher {
         return GameLauncher(
            GameLaunchTaskHandler(
                iStorage = scope.get(),
                billingClientManager = scope.get(),
                retrogradeDb = scope.get()
            )::handleGameStart
        )
    }
}
