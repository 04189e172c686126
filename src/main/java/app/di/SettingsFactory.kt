/*
 * Builds a SettingsStore from the scope's Context and the SharedPreferences registered in the
 * scope, the same binding that PreferencesStoreFactory2 resolves.
 */
package app.di

import android.content.SharedPreferences
import kd.SettingsStore
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object SettingsFactory: Function2<Scope, ParametersHolder, SettingsStore> {
    override fun invoke(scope: Scope, definitionParameters: ParametersHolder) = SettingsStore(
        context = scope.androidContext(),
        sharedPreferences = scope.get<SharedPreferences>()
    )
}
