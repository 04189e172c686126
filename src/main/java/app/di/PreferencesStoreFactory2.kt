package app.di

import android.content.SharedPreferences
import ge.PreferencesStore
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Wraps whichever SharedPreferences the scope provides; definition parameters are ignored.
 */
object PreferencesStoreFactory2: Function2<Scope, ParametersHolder, PreferencesStore> {
    override fun invoke(scope: Scope, definitionParameters: ParametersHolder) = PreferencesStore(
        sharedPreferences = scope.get<SharedPreferences>()
    )
}
