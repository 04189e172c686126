/*
 * Creates a CoreVariablesManager on the scope's binding for its sharedPreferences parameter type;
 * resolution throws if Koin has no such binding registered.
 */
package app.di

import com.pelreno.lemuroid.lib.core.CoreVariablesManager
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CoreVariablesManagerFactory : (Scope, ParametersHolder) -> CoreVariablesManager {
    override fun invoke(scope: Scope, parameters: ParametersHolder): CoreVariablesManager {
        return CoreVariablesManager(
            sharedPreferences = scope.get()
        )
    }
}
