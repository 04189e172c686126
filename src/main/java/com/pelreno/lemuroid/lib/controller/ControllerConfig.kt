package com.pelreno.lemuroid.lib.controller

/** A touch controller set-up; with the d-pad enabled the pads may overlay the game picture. */
data class ControllerConfig(val isDpadEnabled: Boolean)
