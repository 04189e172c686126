/*
 * Creates a SimpleService with no dependencies, so resolving it needs nothing else registered in
 * the scope.
 */
package app.di

import emulation.SimpleService
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SimpleServiceFactory : (Scope, ParametersHolder) -> SimpleService {
    override fun invoke(scope: Scope, parameters: ParametersHolder): SimpleService {
        return SimpleService()
    }
}
