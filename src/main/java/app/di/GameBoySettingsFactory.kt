/*
 * Builds the SettingsRepository from the Koin Android context and a second dependency,
 * directoriesManager, resolved from the scope by its parameter type.
 */
package app.di

import com.game.boy.shared.settings.SettingsRepository
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GameBoySettingsFactory : (Scope, ParametersHolder) -> SettingsRepository {
    override fun invoke(scope: Scope, parameters: ParametersHolder): SettingsRepository {
        return SettingsRepository(
            context = scope.androidContext(),
            directoriesManager = scope.get()
        )
    }
}
