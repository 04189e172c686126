/*
 * Key and Motion carry raw Android event values and default to port 0; Gesture carries only the
 * tap type.
 */
package input

/** What the player does on the game screen, on a pad or on the touch pads. */
sealed class InputAction {
    data class Key(val action: Int, val keyCode: Int, val port: Int = 0) : InputAction()
    data class Motion(val source: Int, val x: Float, val y: Float, val port: Int = 0) : InputAction()
    data class Gesture(val type: GestureType) : InputAction()
}
