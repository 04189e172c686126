package com.game.boy.mobile.feature.main

import android.content.ComponentCallbacks

import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

import vc.MainViewModel

/**
 * This class provides a service for the MainActivity.
 * It uses the provided ComponentCallbacks, Qualifier, and ParametersDefinition
 * to retrieve an instance of MainViewModel from the Koin context.
 *
 * @property componentCallbacks The ComponentCallbacks instance.
 * @property qualifier The Qualifier for the service.
 * @property parametersDefinition The ParametersDefinition for constructing the service instance.
 */

class MainActivityServiceProvider1(
    private val componentCallbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parametersDefinition: ParametersDefinition?
) : () -> MainViewModel {

    /**
     * Resolved lazily on each call from the Koin instance tied to the component; a null qualifier
     * or parameters uses the default definition, and Koin throws if no MainViewModel definition
     * matches.
     */
    override fun invoke(): MainViewModel {
        // Get the Koin context using the provided ComponentCallbacks
        val koin = componentCallbacks.getKoin()
        // Retrieve an instance of MainViewModel using the provided Qualifier and ParametersDefinition
        return koin.get(MainViewModel::class, qualifier, parametersDefinition)
    }
}
