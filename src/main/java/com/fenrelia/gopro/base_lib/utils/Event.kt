package com.fenrelia.gopro.base_lib.utils

import androidx.annotation.Keep

/**
 * Wrapper for data that represents an event.
 */
@Keep
open class Event<out T>(val content: T) {

    private var hasBeenHandled = false

    /**
     * Returns the content and prevents its use again.
     */
    fun getContentIfNotHandled(): T? {
        // The first call returns content and marks it handled; every later call returns null.
        return if (hasBeenHandled) {
            null
        } else {
            hasBeenHandled = true
            content
        }
    }

    /**
     * Returns the content, even if it's already been handled.
     */
    fun peekContent(): T = content
}
