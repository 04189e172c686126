/*
 * Builds a BillingClientManager from the Application and a one-entry extraInfo map.
 */
package app.di

import app.config.BillingClientManager
import app.config.RemoteConfigParams
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ConfigFactory: Function2<Scope, ParametersHolder, BillingClientManager> {
    /**
     * RemoteConfigParams.userSegment is used as a pair: its first becomes the key, and its second,
     * turned into a string, becomes the value.
     */
    override fun invoke(scope: Scope, definitionParameters: ParametersHolder) = BillingClientManager(
        context = scope.androidApplication(),
        extraInfo = mapOf(RemoteConfigParams.userSegment.run { first to second.toString() })
    )
}
