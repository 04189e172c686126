/*
 * Uses the system display density: 300 px at density 2.0 gives 150 dp.
 */
package utils

import android.content.res.Resources
import kotlin.math.roundToInt

object DimenUtils {
    /** Pixels to dp by the display's density. */
    fun pxToDp(px: Float): Int = (px / Resources.getSystem().displayMetrics.density).roundToInt()
}
