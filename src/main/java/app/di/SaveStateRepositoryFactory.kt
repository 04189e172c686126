/*
 * Builds a SaveStateRepository from the Context, the SettingsStore and an InputBindingViewModel;
 * the last two are looked up in the scope and need their own registrations.
 */
package app.di

import input.InputBindingViewModel
import fe.SaveStateRepository
import kd.SettingsStore
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object SaveStateRepositoryFactory: Function2<Scope, ParametersHolder, SaveStateRepository> {
    override fun invoke(scope: Scope, definitionParameters: ParametersHolder) = SaveStateRepository(
        context = scope.androidContext(),
        settingsStore = scope.get<SettingsStore>(),
        inputBinding = scope.get<InputBindingViewModel>()
    )
}
