/*
 * The tap gestures an InputAction.Gesture carries, by number of taps.
 */
package input

enum class GestureType { SINGLE_TAP, DOUBLE_TAP, TRIPLE_TAP }
