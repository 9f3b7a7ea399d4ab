/*
 * Adds the same side space to each row of a vertical RecyclerView through item offsets.
 */
package ru.welratec.magerya.ui.views

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Insets every item of a vertical list by [startEndSpace] px on its start and end sides, so the
 * rows keep a margin from the list's edges. The space between rows is
 * VerticalListTopBottomSpaceDecoration's part.
 */
class VerticalListStartEndSpaceDecoration(
    private val startEndSpace: Int
) : RecyclerView.ItemDecoration() {

    /**
     * Only left and right are set, so top and bottom keep the zero that RecyclerView starts each
     * decoration's rect with. For example, 16 gives each row 16 px on both sides.
     */
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.left = startEndSpace
        outRect.right = startEndSpace
    }
}
