/*
 * Builds a fresh Layout for a side on every call, pairing that side with the given touch action
 * and a palette taken from the theme bundle.
 */
package gamepad

import app.theme.ThemeBundle
import colors.ThemeColors
import input.TouchAction

/**
 * The Game Boy Advance touch pads, one per side of the screen: the left holds the d-pad, L and
 * SELECT, the right A, B, R and START. The left pad uses the theme's primary colours, the right
 * its second ones.
 */
object ControllerLayouts {

    /**
     * Each value picks a whole pad, left or right, not a single button.
     */
    enum class ControllerButton {
        GBA_LEFT,
        GBA_RIGHT,
    }

    enum class Shape { DPAD, ROUND, PILL }

    /** One button: its label, its shape, its centre and size as fractions of the pad's side. */
    data class Button(val label: String, val shape: Shape, val x: Float, val y: Float, val size: Float)

    data class Layout(
        val side: ControllerButton,
        val action: TouchAction,
        val colors: ThemeColors,
        val buttons: List<Button>,
    )

    /**
     * E.g. on a 400 px pad, A is centred at 272, 160 and is 96 px across.
     */
    fun layoutFor(button: ControllerButton, action: TouchAction, theme: ThemeBundle): Layout = when (button) {
        ControllerButton.GBA_LEFT -> Layout(
            button, action, theme.getPrimaryTheme(),
            listOf(
                Button("", Shape.DPAD, 0.5f, 0.5f, 0.55f),
                Button("L", Shape.PILL, 0.2f, 0.12f, 0.24f),
                Button("SELECT", Shape.PILL, 0.8f, 0.9f, 0.24f),
            ),
        )
        ControllerButton.GBA_RIGHT -> Layout(
            button, action, theme.getSecondTheme(),
            listOf(
                Button("A", Shape.ROUND, 0.68f, 0.4f, 0.24f),
                Button("B", Shape.ROUND, 0.36f, 0.6f, 0.24f),
                Button("R", Shape.PILL, 0.8f, 0.12f, 0.24f),
                Button("START", Shape.PILL, 0.2f, 0.9f, 0.24f),
            ),
        )
    }
}
