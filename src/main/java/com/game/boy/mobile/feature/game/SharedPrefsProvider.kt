/*
 * Resolves a SharedPreferences from the Koin scope of the given ComponentCallbacks when invoked.
 * As a Function0 it fits anywhere a () -> SharedPreferences is expected.
 */
package com.game.boy.mobile.feature.game

import android.content.ComponentCallbacks
import android.content.SharedPreferences
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

/**
 * getKoinScope belongs to Koin's internal API, which is why the opt-in is needed.
 */
@OptIn(KoinInternalApi::class)
class SharedPrefsProvider(private val callbacks: ComponentCallbacks,private val qualifier: Qualifier?,private val parameters: Function0<ParametersHolder>?): Function0<SharedPreferences> {
    override fun invoke(): SharedPreferences {
        // The lookup runs on every invoke call, not at construction. A null qualifier or null
        // parameters request the unqualified definition with no parameters.
        return callbacks.getKoinScope().get(SharedPreferences::class,qualifier,parameters)
    }
}
