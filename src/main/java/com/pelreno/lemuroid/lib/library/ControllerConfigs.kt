/*
 * Hands every system the same single layout instance, named default, with the d-pad on.
 */
package com.pelreno.lemuroid.lib.library

import com.pelreno.lemuroid.lib.controller.ControllerConfig

/** The gamepad layouts the Game Boy systems share. */
object ControllerConfigs {
    private val DEFAULT = ControllerConfig("default", isDpadEnabled = true)

    fun defaultConfig(): ControllerConfig = DEFAULT
}
