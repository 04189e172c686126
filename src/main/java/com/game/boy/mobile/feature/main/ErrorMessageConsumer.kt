package com.game.boy.mobile.feature.main

import app.config.NotificationHelper

import io.reactivex.rxjava3.functions.Consumer

import common.CoreUpdateException
import common.RomScanException
import common.SaveSyncException

/**
 * Class for consuming error messages related to various operations.
 *
 * This class implements the [Consumer] interface and is responsible for handling
 * specific error messages based on the type of the received object.
 *
 */

class ErrorMessageConsumer<T> : Consumer<Any> {

    /**
     * Objects of any other type, including other exceptions, are ignored without a message.
     */
    override fun accept(o: Any) {
        when (o) {
            is RomScanException -> {
                NotificationHelper.showSimpleNotification(
                    "Error!",
                    "ROM scanning process failed. Please try again"
                )
            }
            is SaveSyncException -> {
                NotificationHelper.showSimpleNotification(
                    "Error!",
                    "Saving sync failed.  Please try again"
                )
            }
            is CoreUpdateException -> {
                NotificationHelper.showSimpleNotification(
                    "Error!",
                    "Core update work failed.  Please try again"
                )
            }
        }
    }
}
