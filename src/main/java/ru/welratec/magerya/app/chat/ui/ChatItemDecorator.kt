/*
 * Sets the spacing around each chat list item from the type of its view holder. Own messages get
 * the wider margin_50 on the left and margin_16 on the right, while opponent messages and
 * questionnaires get the mirror image. Every other holder gets no side margin. Every item except
 * the one at the last adapter position also gets a margin_12 gap on top.
 */
package ru.welratec.magerya.app.chat.ui

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import ru.welratec.magerya.R
import ru.welratec.magerya.ui.delegates.chat.ChatMyMessageDelegate
import ru.welratec.magerya.ui.delegates.chat.ChatOpponentMessageDelegate
import ru.welratec.magerya.ui.delegates.chat.ChatQuestionnaireDelegate

class ChatItemDecorator : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect, view: View, parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val viewHolder = parent.findContainingViewHolder(view)
        // This is RecyclerView.NO_POSITION (-1) for a view without an adapter position, and that
        // never equals the last index, so such a view still gets the top gap.
        val pos = parent.getChildAdapterPosition(view)
        val marginStart =
            when (viewHolder) {
                is ChatMyMessageDelegate.ViewHolder -> parent.context.resources.getDimensionPixelSize(
                    R.dimen.margin_50
                )

                is ChatOpponentMessageDelegate.ViewHolder -> parent.context.resources.getDimensionPixelSize(
                    R.dimen.margin_16
                )

                is ChatQuestionnaireDelegate.ViewHolder -> parent.context.resources.getDimensionPixelSize(
                    R.dimen.margin_16
                )

                else -> 0
            }
        val marginEnd =
            when (viewHolder) {
                is ChatMyMessageDelegate.ViewHolder -> parent.context.resources.getDimensionPixelSize(
                    R.dimen.margin_16
                )

                is ChatOpponentMessageDelegate.ViewHolder -> parent.context.resources.getDimensionPixelSize(
                    R.dimen.margin_50
                )
                is ChatQuestionnaireDelegate.ViewHolder -> parent.context.resources.getDimensionPixelSize(
                    R.dimen.margin_50
                )

                else -> 0
            }
        // The adapter must already be attached, because of the !! check; with 10 items, positions
        // 0 to 8 get margin_12 and position 9 gets 0.
        outRect.top = if (pos != parent.adapter!!.itemCount - 1) parent.context.resources.getDimensionPixelSize(
            R.dimen.margin_12
        )
        else 0
        outRect.left = marginStart
        outRect.right = marginEnd
    }
}
