package com.game.boy.mobile.feature.main

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * A [CoroutineExceptionHandler] that ignores coroutine exceptions.
 * @param key         A coroutine exception handler key of a [CoroutineContext].
 */

class CoroutineErrorHandler(key: CoroutineExceptionHandler.Key) :
        AbstractCoroutineContextElement(key),
        CoroutineExceptionHandler {

    /**
     * Deliberately empty: any exception reaching this handler is swallowed, so failed coroutines
     * in this context neither crash the app nor get logged.
     */
    override fun handleException(
        context: CoroutineContext,
        exception: Throwable
    ) {

    }
}
