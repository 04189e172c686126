/*
 * Holds the game screen's premium check, read through the billing manager each time it is asked
 * rather than cached.
 */
package com.game.boy.mobile.feature.game

import androidx.lifecycle.ViewModel
import app.billing2.hasPurchased
import app.config.BillingClientManager

/** The game screen's state that outlives a rotation: whether the user has paid. */
class GameViewModel(private val billingClientManager: BillingClientManager) : ViewModel() {

    fun isPremium(): Boolean = billingClientManager.hasPurchased()
}
