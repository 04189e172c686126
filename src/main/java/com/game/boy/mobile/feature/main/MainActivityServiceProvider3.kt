/*
 * Resolves an AdManager from Koin on every call, using the container found through the component
 * callbacks.
 */
package com.game.boy.mobile.feature.main

import android.content.ComponentCallbacks

import app.config.AdManager

import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * Class for providing AdManager service.
 */

class MainActivityServiceProvider3(
    private val componentCallbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parametersDefinition: ParametersDefinition?
) : () -> AdManager {

    override fun invoke(): AdManager {
        // Nothing is cached here, so whether calls share one instance depends on how AdManager is
        // declared in Koin.
        val get =
            componentCallbacks.getKoin().get<AdManager>(AdManager::class, qualifier, parametersDefinition)
        return get
    }
}
