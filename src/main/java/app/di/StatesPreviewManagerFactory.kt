/*
 * Creates a StatesPreviewManager from the scope-resolved value for its directoriesManager
 * parameter; resolution throws if Koin has no binding of that type.
 */
package app.di

import com.pelreno.lemuroid.lib.saves.StatesPreviewManager
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object StatesPreviewManagerFactory : (Scope, ParametersHolder) -> StatesPreviewManager {
    override fun invoke(scope: Scope, parameters: ParametersHolder): StatesPreviewManager {
        return StatesPreviewManager(
            directoriesManager = scope.get()
        )
    }
}
