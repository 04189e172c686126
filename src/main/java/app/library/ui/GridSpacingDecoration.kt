/*
 * Item decoration that gives each grid cell half the requested spacing on every side. The
 * RecyclerView is padded by the same half, so gaps between cells and around the edges both add up
 * to the full spacing.
 */
package app.library.ui

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class GridSpacingDecoration private constructor(private val halfSpace: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val halfSpacing = halfSpace
        outRect.apply {
            top = halfSpacing
            bottom = halfSpacing
            left = halfSpacing
            right = halfSpacing
        }
    }

    companion object {
        fun applySpacing(recyclerView: RecyclerView, spacing: Int) {
            // Added only when the list has no decoration yet, so repeated calls do not stack
            // offsets.
            if (recyclerView.itemDecorationCount == 0) {
                // Integer division, for example spacing 16 gives 8 per side, adjacent gap 8+8=16,
                // edge 8 padding plus 8 offset=16. Odd 15 gives 7.
                val halfSpacing = spacing / 2
                recyclerView.addItemDecoration(GridSpacingDecoration(halfSpacing))
                recyclerView.setPadding(halfSpacing, halfSpacing, halfSpacing, halfSpacing)
                recyclerView.clipToPadding = false
            }
        }
    }
}
