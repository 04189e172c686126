package com.game.boy.mobile.feature.main

import kotlinx.coroutines.flow.FlowCollector

/**
 * Prints the stack trace of an error caught in the view model's flow.
 */

suspend fun FlowCollector<Boolean>.CollectorFlowErrorLogger(e: Throwable) {
    // The error is only printed; the collector emits nothing further for it.
    e.printStackTrace()
}
