/*
 * Creates a BiosManager from the value the Koin scope resolves for its directoriesManager
 * parameter; parameters passed at resolution time are ignored.
 */
package app.di

import com.pelreno.lemuroid.lib.bios.BiosManager
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object BiosManagerFactory : (Scope, ParametersHolder) -> BiosManager {
    override fun invoke(scope: Scope, parameters: ParametersHolder): BiosManager {
        return BiosManager(
            directoriesManager = scope.get()
        )
    }
}
