/*
 * Resolves a BillingClientManager from the Koin container reached through the given component
 * callbacks, each time it is invoked.
 */
package com.game.boy.mobile.feature.main

import android.content.ComponentCallbacks

import app.config.BillingClientManager

import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * Class to provide the BillingClientManager service.
 */

class MainActivityServiceProvider2(
    private val componentCallbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parametersDefinition: ParametersDefinition?
) : () -> BillingClientManager {

    override fun invoke(): BillingClientManager {
        // A null qualifier and null parameters make Koin use the default definition; the lookup
        // throws if no matching definition is registered.
        val get =
            componentCallbacks.getKoin().get<BillingClientManager>(
                BillingClientManager::class, qualifier, parametersDefinition
            )
        return get
    }
}
