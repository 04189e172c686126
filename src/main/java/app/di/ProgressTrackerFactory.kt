/*
 * Builds a ProgressTracker from the scope's Context alone; no definition parameters are read.
 */
package app.di

import kg.ProgressTracker
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ProgressTrackerFactory: Function2<Scope, ParametersHolder, ProgressTracker> {
    override fun invoke(scope: Scope, definitionParameters: ParametersHolder) = ProgressTracker(
        context = scope.androidContext()
    )
}
