/*
 * Wraps the SharedPreferences registered in the scope in a PreferenceStore, so that
 * SharedPreferences binding must exist first.
 */
package app.di

import android.content.SharedPreferences
import preferences.PreferenceStore
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object PreferencesStoreFactory2: Function2<Scope, ParametersHolder, PreferenceStore> {
    override fun invoke(scope: Scope, definitionParameters: ParametersHolder) = PreferenceStore(
        sharedPreferences = scope.get<SharedPreferences>()
    )
}
