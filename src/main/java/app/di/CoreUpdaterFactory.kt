/*
 * Provides CoreUpdater as a CoreUpdaterImpl built from the scope's DirectoriesManager and the
 * Retrofit instance registered in the scope.
 */
package app.di

import com.pelreno.lemuroid.lib.core.CoreUpdater
import com.pelreno.lemuroid.lib.storage.DirectoriesManager
import gg.CoreUpdaterImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import retrofit2.Retrofit

object CoreUpdaterFactory: Function2<Scope, ParametersHolder, CoreUpdater> {
    /**
     * The declared return type is the interface, so callers see only CoreUpdater.
     */
    override fun invoke(scope: Scope, definitionParameters: ParametersHolder): CoreUpdater = CoreUpdaterImpl(
        directoriesManager = scope.get<DirectoriesManager>(),
        retrofit = scope.get<Retrofit>()
    )
}
