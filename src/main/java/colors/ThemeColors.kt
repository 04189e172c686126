package colors

import android.graphics.Color

/**
 * The colours a touch gamepad is drawn with: buttons at rest, pressed and simulated, their labels,
 * the pad's background and its primary dial, the stroke width and colour of the buttons, the colour
 * of the pad's outline (also used for the dividers beside the pads) and the highlight.
 */
class ThemeColors(
    val normalColor: Int = Color.argb(125, 255, 255, 255),
    val pressedColor: Int = Color.argb(175, 255, 255, 255),
    val simulatedColor: Int = Color.argb(125, 255, 255, 255),
    val textColor: Int = Color.argb(175, 0, 0, 0),
    val backgroundColor: Int = Color.argb(125, 0, 0, 0),
    val primaryDialBackground: Int = Color.argb(125, 0, 0, 0),
    val strokeWidth: Float = 0f,
    val normalStrokeColor: Int = Color.TRANSPARENT,
    val divider: Int = Color.TRANSPARENT,
    val lightColor: Int = Color.TRANSPARENT,
)
