/*
 * Lets a LinearLayoutManager lay out views a chosen number of item lengths past the visible area
 * on both sides.
 */
package ru.welratec.magerya.common.ui

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * A LinearLayoutManager that lays out [preloadItemCount] items beyond each edge of the screen, so
 * rows are already built when a fast scroll reaches them. The extra space is the item count times
 * the size of the first laid-out item along the list's orientation.
 */
class PreloadLinearLayoutManager(
    context: Context,
    orientation: Int,
    reverseLayout: Boolean
) : LinearLayoutManager(context, orientation, reverseLayout) {

    var preloadItemCount: Int = 0

    override fun calculateExtraLayoutSpace(state: RecyclerView.State, extraLayoutSpace: IntArray) {
        super.calculateExtraLayoutSpace(state, extraLayoutSpace)
        // If no child is laid out yet there is no size to measure, so the default space is kept.
        val child = getChildAt(0) ?: return
        val itemSize = if (orientation == RecyclerView.VERTICAL) child.height else child.width
        val extra = preloadItemCount * itemSize
        // maxOf keeps the default when it is larger. With preloadItemCount 3 and rows 200 px tall,
        // each side gets at least 600 px.
        extraLayoutSpace[0] = maxOf(extraLayoutSpace[0], extra)
        extraLayoutSpace[1] = maxOf(extraLayoutSpace[1], extra)
    }
}
