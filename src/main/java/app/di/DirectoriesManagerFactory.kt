/*
 * Creates a DirectoriesManager from the Android context registered with Koin; androidContext()
 * throws if the Koin application was started without one.
 */
package app.di

import com.pelreno.lemuroid.lib.storage.DirectoriesManager
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object DirectoriesManagerFactory : (Scope, ParametersHolder) -> DirectoriesManager {
    override fun invoke(scope: Scope, parameters: ParametersHolder): DirectoriesManager {
        return DirectoriesManager(scope.androidContext())
    }
}
