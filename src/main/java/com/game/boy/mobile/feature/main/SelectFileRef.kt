package com.game.boy.mobile.feature.main

/**
 * Bound reference to [MainActivity.selectFile].
 * @param receiver The target activity receiving file selection.
 */

class SelectFileRef(private val receiver: MainActivity) :
        () -> Unit {

    /**
     * Forwards straight to the receiver, so the call runs on whatever activity was bound at
     * construction.
     */
    fun selectFile1() {
        receiver.selectFile()
    }

    /**
     * Lets this object be passed wherever a no-argument callback is expected.
     */
    override operator fun invoke() {
        selectFile1()
    }
}
