/*
 * Builds a FavoritesRepository whose only dependency is the scope's Context; the definition
 * parameters are ignored.
 */
package app.di

import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.favorites.FavoritesRepository

object MetadataCacheFactory: Function2<Scope, ParametersHolder, FavoritesRepository> {
    override fun invoke(scope: Scope, definitionParameters: ParametersHolder) = FavoritesRepository(
        context = scope.androidContext()
    )
}
