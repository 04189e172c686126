package com.game.boy.utils.custom_native_ad

import app.config.AdManager
import app.config2.Analytics
import app.zennoto.launcher.ZennoToLauncher

/**
 * Each callback keeps the interface's default behaviour through super, then records one analytics
 * event.
 */
class AdListener : AdManager.AdShowListener {
    override fun onAdOpened() {
        super.onAdOpened()
        ZennoToLauncher.trackEvent(Analytics.adOpenedEvent())
    }

    override fun onAdClosed() {
        super.onAdClosed()
        ZennoToLauncher.trackEvent(Analytics.adClosedEvent())
    }

}
