/*
 * Creates an InputBindingViewModel from the Koin Android context and whatever the scope resolves
 * for its sharedPreferences parameter type; caller parameters are ignored.
 */
package app.di

import input.InputBindingViewModel
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object PreferencesStoreFactory : (Scope, ParametersHolder) -> InputBindingViewModel {
    override fun invoke(scope: Scope, parameters: ParametersHolder): InputBindingViewModel {
        return InputBindingViewModel(
            context = scope.androidContext(),
            sharedPreferences = scope.get()
        )
    }
}
