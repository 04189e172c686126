package com.game.boy.mobile.feature.main

import androidx.lifecycle.Observer

import kotlin.jvm.internal.FunctionAdapter

/**
 * FunctionObserver is a generic class implementing the Observer<T> interface.
 * It allows registering a lambda function to be executed when the LiveData value changes.
 *
 * @param function The lambda function to be executed when the LiveData value changes.
 */

class FunctionObserver<T>(private val function: (T) -> Unit)
    : Observer<T>, FunctionAdapter {

    /**
     * Each LiveData update is forwarded unchanged to the wrapped function.
     */
    override fun onChanged(value: T) {
        function(value)
    }

    /**
     * Exposing the delegate lets equals and hashCode compare observers by the wrapped function.
     */
    override fun getFunctionDelegate(): Function<*> {
        return function
    }

    // Checking if the two observers are the same
    override fun equals(other: Any?): Boolean = other is Observer<*>
            && other is FunctionAdapter
            && getFunctionDelegate() == other.getFunctionDelegate()

    /**
     * Kept consistent with equals: equal delegates give equal hashes, so removing an observer
     * finds a wrapper around the same lambda.
     */
    override fun hashCode() = getFunctionDelegate().hashCode()
}
