/*
 * Creates a CoresSelection from the scope-resolved sharedPreferences dependency, looked up by type
 * without any qualifier, so no named binding is used.
 */
package app.di

import com.pelreno.lemuroid.lib.core.CoresSelection
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CoresSelectionFactory : (Scope, ParametersHolder) -> CoresSelection {
    override fun invoke(scope: Scope, parameters: ParametersHolder): CoresSelection {
        return CoresSelection(
            sharedPreferences = scope.get()
        )
    }
}
