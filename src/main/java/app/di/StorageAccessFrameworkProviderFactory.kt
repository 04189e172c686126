/*
 * Builds a StorageAccessFrameworkProvider from the scope's Context; it needs nothing else from the
 * scope and reads no definition parameters.
 */
package app.di

import com.pelreno.lemuroid.lib.storage.local.StorageAccessFrameworkProvider
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object StorageAccessFrameworkProviderFactory: Function2<Scope, ParametersHolder, StorageAccessFrameworkProvider> {
    override fun invoke(scope: Scope, definitionParameters: ParametersHolder) = StorageAccessFrameworkProvider(
        context = scope.androidContext()
    )
}
