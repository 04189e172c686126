/*
 * Builds a ReferrerTracker for Koin from the scope's Application and the shared Firebase.analytics
 * instance; the definition parameters are never read.
 */
package app.di

import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import app.config.ReferrerTracker
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object AnalyticsFactory: Function2<Scope, ParametersHolder, ReferrerTracker> {
    override fun invoke(scope: Scope, definitionParameters: ParametersHolder) = ReferrerTracker(
        app = scope.androidApplication(),
        analytics = Firebase.analytics
    )
}
