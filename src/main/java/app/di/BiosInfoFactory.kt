/*
 * Builds a BiosInfo around whatever BiosManager the Koin scope resolves, ignoring caller
 * parameters.
 */
package app.di

import emulation.BiosInfo
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object BiosInfoFactory : (Scope, ParametersHolder) -> BiosInfo {
    override fun invoke(scope: Scope, parameters: ParametersHolder): BiosInfo {
        return BiosInfo(
            biosManager = scope.get()
        )
    }
}
