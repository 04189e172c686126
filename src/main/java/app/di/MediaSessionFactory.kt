/*
 * Creates a ShortcutsGenerator from nothing but the Android context held by Koin; parameters
 * passed at resolution are ignored.
 */
package app.di

import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import shortcuts.ShortcutsGenerator

/**
 * This is registered as ShortcutsGenerator.
 */
internal object MediaSessionFactory : (Scope, ParametersHolder) -> ShortcutsGenerator {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ShortcutsGenerator {
        return ShortcutsGenerator(
            context = scope.androidContext()
        )
    }
}
