/*
 * Shared no-argument function object whose every call returns false.
 */
package com.game.boy.mobile.feature.main

object MainActivityFalseProvider : Function0<Boolean> {
    override fun invoke(): Boolean {
        return false
    }
}
