/*
 * Holds the current window's width and height in pixels, set by updateScreenSize through
 * WindowMetricsCalculator; both read 0 until the first call, next to fixed ratio and spacing
 * constants.
 */
package app.billing2

import android.app.Activity
import androidx.window.layout.WindowMetricsCalculator

object ScreenSize {
    var screenWidth: Int = 0
        private set
    var screenHeight: Int = 0
        private set
    const val RATIO_FIRST = 0.78
    const val RATIO_SECOND = 0.42
    const val RATIO_THIRD = 0.91
    const val RATIO_FOURTH = 0.25
    const val SPACING = 8

    fun updateScreenSize(activity: Activity) {
        val windowMetrics = WindowMetricsCalculator.getOrCreate()
            .computeCurrentWindowMetrics(activity)

        val bounds = windowMetrics.bounds

        screenWidth = bounds.width()
        screenHeight = bounds.height()
    }
}
