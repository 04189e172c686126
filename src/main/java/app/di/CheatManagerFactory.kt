/*
 * Creates a CheatManager from the scope-resolved directoriesManager dependency; any
 * ParametersHolder values supplied by the caller go unused.
 */
package app.di

import com.pelreno.lemuroid.lib.cheat.CheatManager
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CheatManagerFactory : (Scope, ParametersHolder) -> CheatManager {
    override fun invoke(scope: Scope, parameters: ParametersHolder): CheatManager {
        return CheatManager(
            directoriesManager = scope.get()
        )
    }
}
