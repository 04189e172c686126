/*
 * Passes ad impression and click callbacks to the default handlers first, then records an
 * analytics event for each through trackEvent.
 */
package com.game.boy.utils.custom_native_ad

import app.config.AdManager
import app.config2.Analytics
import app.zennoto.launcher.trackEvent

class AdListener : AdManager.AdShowListener {
    override fun onAdImpression2() {
        super.onAdImpression2()
        trackEvent(Analytics.adOpenedEvent())
    }

    override fun onAdClicked2() {
        super.onAdClicked2()
        trackEvent(Analytics.adClosedEvent())
    }

}
