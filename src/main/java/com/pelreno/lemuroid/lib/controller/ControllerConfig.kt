package com.pelreno.lemuroid.lib.controller

import java.io.Serializable

/** One on-screen gamepad layout of a system. */
data class ControllerConfig(
    val name: String,
    val isDpadEnabled: Boolean,
) : Serializable
