/*
 * Event keeps just the raw action int and nothing of position.
 */
package input

/** A touch on the game screen's menu area; action is the MotionEvent action (0 = down). */
class TouchInput {
    data class Event(val action: Int)
}
