/*
 * Creates an EmulatorConfig, filling its inputbindingviewmodel argument with whatever the Koin
 * scope resolves for that parameter's type.
 */
package app.di

import emulation.EmulatorConfig
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object EmulatorConfigFactory : (Scope, ParametersHolder) -> EmulatorConfig {
    override fun invoke(scope: Scope, parameters: ParametersHolder): EmulatorConfig {
        return EmulatorConfig(
            inputbindingviewmodel = scope.get()
        )
    }
}
