/*
 * Builds a QuotaManager over the App instance, taking its ads flag from
 * ItemIdsProvider.adsEnabled() and passing an empty list.
 */
package app.di

import logging.ErrorLogger
import com.game.boy.App
import app.config.AdManager
import app.config.QuotaManager
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import preferences.PreferenceStore
import unnamed.ItemIdsProvider

object QuotaAwareFactory: Function2<Scope, ParametersHolder, QuotaManager> {
    override fun invoke(scope: Scope, definitionParameters: ParametersHolder): QuotaManager {
        val adManager = scope.get<AdManager>()
        // Resolved here but not passed on.
        val preferenceStore = scope.get<PreferenceStore>()
        // The callback logs the quota type through ErrorLogger and returns AdManager's adsFlag,
        // which the lambda reads on each call rather than once at construction.
        return QuotaManager(App.getInstance(), ItemIdsProvider.adsEnabled(), emptyList()) { type -> ErrorLogger.log("Quota reached: $type"); adManager.adsFlag }
    }
}
