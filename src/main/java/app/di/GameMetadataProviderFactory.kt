/*
 * Each call creates a GameMetadataProviderImpl with no constructor arguments; neither the scope
 * nor the definition parameters are used.
 */
package app.di

import com.pelreno.lemuroid.lib.library.metadata.GameMetadataProvider
import com.pelreno.lemuroid.lib.library.metadata.GameMetadataProviderImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object GameMetadataProviderFactory: Function2<Scope, ParametersHolder, GameMetadataProvider> {
    /**
     * Exposes only the GameMetadataProvider interface.
     */
    override fun invoke(scope: Scope, definitionParameters: ParametersHolder): GameMetadataProvider = GameMetadataProviderImpl()
}
