/*
 * Sets only the leading and trailing offset of each item; the leading space of every item after
 * the first is the gap to its neighbour, so no gap is doubled.
 */
package ru.mellevia.core.ui.views

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Spaces the items of a horizontal list [space] px apart. The first item also gets the space
 * before it when [includeFirstItem] is set, and the last one after it when [includeLastItem] is.
 */
class HorizontalListStartEndSpaceDecoration(
    private val space: Int,
    private val includeFirstItem: Boolean,
    private val includeLastItem: Boolean
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // A view with no adapter position, one being removed say, gets no offsets.
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        val start = if (position > 0 || includeFirstItem) space else 0
        // With 3 items and includeLastItem set, only position 2 gets the trailing space.
        val end = if (includeLastItem && position == state.itemCount - 1) space else 0
        // In a right-to-left layout the list starts on the right, so start and end swap sides.
        if (parent.layoutDirection == View.LAYOUT_DIRECTION_RTL) {
            outRect.right = start
            outRect.left = end
        } else {
            outRect.left = start
            outRect.right = end
        }
    }
}
