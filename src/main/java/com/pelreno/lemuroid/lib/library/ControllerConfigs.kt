package com.pelreno.lemuroid.lib.library

import com.pelreno.lemuroid.lib.controller.ControllerConfig

object ControllerConfigs {
    /** The Game Boy Advance pads: a d-pad on the left, A/B on the right. */
    fun defaultConfig(): ControllerConfig = ControllerConfig(isDpadEnabled = true)
}
