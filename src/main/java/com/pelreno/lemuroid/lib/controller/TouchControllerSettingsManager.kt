/*
 * Settings holds one placement; its defaults are half scale, no rotation and zero margins.
 */
package com.pelreno.lemuroid.lib.controller

/** The stored placement of the touch gamepads. */
class TouchControllerSettingsManager {
    data class Settings(
        val scale: Float = 0.5f,
        val rotation: Float = 0.0f,
        val marginX: Float = 0.0f,
        val marginY: Float = 0.0f,
    )
}
