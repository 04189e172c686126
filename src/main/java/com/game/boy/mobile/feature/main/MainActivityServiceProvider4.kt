/*
 * Resolves a GameLauncher from the Koin container of the given component whenever invoked, usable
 * wherever a () -> GameLauncher is expected.
 */
package com.game.boy.mobile.feature.main

import android.content.ComponentCallbacks

import app.launch.GameLauncher

import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * Class for providing GameLauncher service.
 */

class MainActivityServiceProvider4(
    private val componentCallbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parametersDefinition: ParametersDefinition?
) : () -> GameLauncher {

    override fun invoke(): GameLauncher {
        // The qualifier picks among GameLauncher definitions, and the parameters are handed to its
        // definition when an instance is built.
        val get =
            componentCallbacks.getKoin().get<GameLauncher>(GameLauncher::class, qualifier, parametersDefinition)
        return get
    }
}
