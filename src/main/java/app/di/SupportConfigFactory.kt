package app.di

import com.game.boy.App
import app.config.FreshchatHelper
import gba.game.emulator.metaverse.R
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object SupportConfigFactory: Function2<Scope, ParametersHolder, FreshchatHelper> {
    /**
     * The context comes from App.getInstance() rather than from the scope. The app id, key and domain
     * are read from string resources.
     */
    override fun invoke(scope: Scope, definitionParameters: ParametersHolder) = FreshchatHelper(
        applicationContext = App.getInstance(),
        appId = scope.androidContext().getString(R.string.freshchat_app_id),
        apiKey = scope.androidContext().getString(R.string.freshchat_api_key),
        domain = scope.androidContext().getString(R.string.freshchat_domain)
    )
}
