/*
 * Creates a SavesCoherencyEngine from the two dependencies the Koin scope resolves for its
 * savesManager and statesManager parameter types; a missing binding makes resolution throw.
 */
package app.di

import com.pelreno.lemuroid.lib.saves.SavesCoherencyEngine
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SavesCoherencyEngineFactory : (Scope, ParametersHolder) -> SavesCoherencyEngine {
    override fun invoke(scope: Scope, parameters: ParametersHolder): SavesCoherencyEngine {
        return SavesCoherencyEngine(
            savesManager = scope.get(),
            statesManager = scope.get()
        )
    }
}
