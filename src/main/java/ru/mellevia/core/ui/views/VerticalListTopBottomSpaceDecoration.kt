/*
 * Gives each item only top spacing, so the gap between two rows is one space, not two; the list's
 * edges follow the two flags.
 */
package ru.mellevia.core.ui.views

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Spaces the items of a vertical list [space] px apart. The first item also gets the space above
 * it when [includeFirstItem] is set, and the last one below it when [includeLastItem] is.
 */
class VerticalListTopBottomSpaceDecoration(
    private val space: Int,
    private val includeFirstItem: Boolean,
    private val includeLastItem: Boolean = false
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // A view with no adapter position, one being removed say, gets no offsets.
        if (position == RecyclerView.NO_POSITION) return
        outRect.top = if (position > 0 || includeFirstItem) space else 0
        // With 4 items and includeLastItem set, only position 3 also gets space below.
        outRect.bottom = if (includeLastItem && position == state.itemCount - 1) space else 0
    }
}
