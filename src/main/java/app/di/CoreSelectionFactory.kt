/*
 * Builds a GameLauncher from the CoresSelection and GameLoader already held by the scope, so both
 * must be registered before this one is resolved.
 */
package app.di

import com.pelreno.lemuroid.lib.core.CoresSelection
import com.pelreno.lemuroid.lib.game.GameLoader
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import xd.GameLauncher

object CoreSelectionFactory: Function2<Scope, ParametersHolder, GameLauncher> {
    override fun invoke(scope: Scope, definitionParameters: ParametersHolder) = GameLauncher(
        coresSelection = scope.get<CoresSelection>(),
        gameLoader = scope.get<GameLoader>()
    )
}
