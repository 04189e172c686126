package com.game.boy.mobile.feature.main

import com.game.boy.utils.ads.InterstitialAdHelper

import com.fenrelia.gopro.base_lib.utils.TriggersEventType

/**
 * Class responsible for triggering the ads helper for adding games.
 *
 * @param activity The parent activity responsible for managing ad display.
 */

class AddGamesAdAction(private val activity: MainActivity) : () -> Unit {

    /**
     * The event name is the enum constant's name string, so renaming ADD_GAMES changes the trigger
     * key passed to the ad helper.
     */
    override operator fun invoke() {
        InterstitialAdHelper.showInterstitial(
            activity.adManager,
            activity,
            TriggersEventType.ADD_GAMES.name,
            activity.billingClientManager
        )
    }
}
