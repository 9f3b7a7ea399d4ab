/*
 * Adds vertical spacing around RecyclerView rows: every row gets verticalSpaceHeight below it, and
 * only the row at adapter position 0 gets space above it.
 */
package ru.welratec.magerya.common.ui

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

class VerticalTopBottomDecoration(
    private val verticalSpaceHeight: Int,
    private val topBlockHeight: Int = 0,
    private val includeTopEdge: Boolean = true
) : RecyclerView.ItemDecoration() {

    /**
     * When true, the first row's top offset also adds topBlockHeight; for example, 8 + 56 gives 64
     * pixels, applied on the next layout pass.
     */
    var isApplyTopMargin = false

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        if (parent.getChildAdapterPosition(view) == 0) {
            if (isApplyTopMargin) {
                outRect.top = verticalSpaceHeight + topBlockHeight
            } else {
                outRect.top = verticalSpaceHeight
            }
        }
        outRect.bottom = verticalSpaceHeight
    }
}
