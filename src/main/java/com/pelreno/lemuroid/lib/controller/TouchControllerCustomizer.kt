/*
 * Models the customizer's edits as events: a new scale, a new rotation, a margin pair, or Close
 * when editing ends.
 */
package com.pelreno.lemuroid.lib.controller

/** The edits of the touch-controls customizer, each handed on as it happens. */
class TouchControllerCustomizer {
    sealed class Event {
        data class Scale(val scale: Float) : Event()
        data class Rotation(val rotation: Float) : Event()
        data class Margins(val x: Float, val y: Float) : Event()
        object Close : Event()
    }
}
