/*
 * Recomputes the grid's span count from the current width, in dp, before every layout pass, so the
 * number of columns follows screen size: 12, 8 or 4 base columns, divided by spanDivisor and never
 * fewer than 1.
 */
package com.game.boy.mobile.shared

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.max

class DynamicGridLayoutManager protected constructor(): GridLayoutManager(null, 1) {

    @JvmField
    var spanDivisor: Int = 0

    @JvmField
    var density: Float = 0f

    fun computeSpanCount(width: Int): Int {
        val dp = pixelsToDp(width.toFloat())

        // Example: 1800px at density 2 is 900dp, which gives 12 / 3 = 4 spans.
        return max(
            (when {
                dp >= 840 -> 12
                dp >= 600 -> 8
                else -> 4
            }) / spanDivisor,
            1
        )
    }

    fun pixelsToDp(px: Float): Int {
        return (px / density).toInt()
    }

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        updateSpanCount(width)

        super.onLayoutChildren(recycler, state)
    }

    fun updateSpanCount(width: Int) {
        spanCount = computeSpanCount(width)
    }

}
