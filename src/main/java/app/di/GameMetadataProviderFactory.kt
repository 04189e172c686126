package app.di

import com.pelreno.lemuroid.lib.library.metadata.GameMetadataProvider
import jg.GameMetadataProviderImpl
import kg.ProgressTracker
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object GameMetadataProviderFactory: Function2<Scope, ParametersHolder, GameMetadataProvider> {
    /**
     * Exposes only the GameMetadataProvider interface; the implementation receives the scope's
     * ProgressTracker.
     */
    override fun invoke(scope: Scope, definitionParameters: ParametersHolder): GameMetadataProvider = GameMetadataProviderImpl(
        progressTracker = scope.get<ProgressTracker>()
    )
}
