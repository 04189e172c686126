package com.game.boy.mobile.feature.main

/**
 * Bound reference to [MainActivity.actionPromoteOffline].
 * @param receiver The receiving [MainActivity].
 */

class ActionPromoteOfflineRef (private val receiver: MainActivity) :
        () -> Unit {

    /**
     * Delegates to the bound activity; the activity reference is held for this object's lifetime.
     */
    fun actionPromoteOffline1() {
        receiver.actionPromoteOffline()
    }

    /**
     * Entry point when used as a no-argument callback.
     */
    override operator fun invoke() {
        actionPromoteOffline1()
    }
}
