package app.di

import app.launch.GameLauncher
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * This is registered as GameLauncher. Both billing managers are resolved by parameter type,
 * without qualifiers.
 */
internal object LibraryIndexFactory : (Scope, ParametersHolder) -> GameLauncher {
    override fun invoke(scope: Scope, parameters: ParametersHolder): GameLauncher {
         return GameLauncher(
            gateBillingManager = scope.get(),
            premiumBillingManager = scope.get(),
            retrogradedatabase = scope.get()
        )
    }
}
