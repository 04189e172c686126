package com.game.boy.mobile.feature.main

import com.game.boy.App

import io.reactivex.rxjava3.functions.Consumer

/**
 * Class responsible for enabling app flag using RxJava.
 */

class EnableAppFlagConsumer<T> : Consumer<Any> {

    /**
     * The received value is ignored; every emission sets the flag to true.
     */
    override fun accept(o: Any) {
        App.setEnableAppFlag(true)
    }
}
