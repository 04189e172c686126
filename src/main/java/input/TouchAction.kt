/*
 * Only PRESS exists, so every pad answers touches the same way.
 */
package input

/** How the buttons of a touch pad answer a touch: PRESS shows a button pressed while it is held. */
enum class TouchAction {
    PRESS,
}
