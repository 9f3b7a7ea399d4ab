package ru.welratec.magerya.app.chat.ui

import android.graphics.Canvas
import android.view.LayoutInflater
import android.view.View
import androidx.core.view.children
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ru.mellevia.core.ext.dpToPx
import ru.welratec.magerya.databinding.ItemChatSectionHeaderBinding
import ru.welratec.magerya.ui.delegates.chat.ChatSectionHeaderDelegate

/**
 * Декорация, которая рисует плавающий (sticky) заголовок для своего раздела.
 */
class StickyHeaderDecoration(
    private val adapter: ChatAdapter,
    root: View,
) : RecyclerView.ItemDecoration() {

    /**
     * Биндинг для заголовка. Мы создаем его один раз и переиспользуем,
     * чтобы не тратить ресурсы на inflate при каждой перерисовке.
     */
    private val headerBinding by lazy {
        ItemChatSectionHeaderBinding.inflate(LayoutInflater.from(root.context))
    }

    private val headerTopMargin = dpToPx(5)

    /**
     * Этот метод вызывается в том числе при скролле,
     * поэтому здесь важно оперировать скоростью действий и отсутствием хитрой логики.
     */
    override fun onDrawOver(
        canvas: Canvas,
        parent: RecyclerView,
        state: RecyclerView.State,
    ) {
        val layoutManager = parent.layoutManager as? LinearLayoutManager ?: return

        val headerHolders: Sequence<ChatSectionHeaderDelegate.ViewHolder> = parent.children
            .map { parent.findContainingViewHolder(it) }
            .filterIsInstance<ChatSectionHeaderDelegate.ViewHolder>()

        // Recycled header rows may still carry alpha 0 from an earlier frame, so every visible one
        // is reset first.
        headerHolders.forEach { it.itemView.alpha = 1f }
        val holder: ChatSectionHeaderDelegate.ViewHolder? = headerHolders.lastOrNull()
        val prevAnchorY = holder?.itemView?.y

        val lastVisibleItem: Int = layoutManager.findLastVisibleItemPosition()
        if (lastVisibleItem == RecyclerView.NO_POSITION) return

        val header = adapter.getHeaderForCurrentPosition(lastVisibleItem) ?: return

        val headerView = headerBinding.root

        headerBinding.tvTitle.text = header.title

        // Обязательно вызываем layout для view. Без этого заголовок не отрисуется.
        headerView.measure(
            View.MeasureSpec.makeMeasureSpec(parent.width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.UNSPECIFIED
        )
        headerView.layout(0, 0, headerView.measuredWidth, headerView.measuredHeight)

        // When the last header row sits within header height plus margin of the top, the drawn
        // copy is shifted up by the difference. For example, with height 40, margin 10 and y = 30,
        // it moves by -20. Outside that range it stays at 0.
        val nextPrevAnchorY = prevAnchorY
            ?.takeIf { it.toInt() in 0..(headerView.height + headerTopMargin) }
            ?.minus(headerView.height + headerTopMargin)
            ?: 0f

        // A header row scrolled above the top (y < 0) is hidden so only the sticky copy shows. It
        // is also hidden when there is no header row at all.
        val alpha = run {
            val alpha = prevAnchorY?.takeIf { it >= 0f }?.let { 1f }
            alpha ?: 0f
        }
        holder?.itemView?.alpha = alpha

        // Save and restore keep the translation from leaking into later drawing on this canvas.
        canvas.save()
        canvas.translate(0f, nextPrevAnchorY)
        headerView.draw(canvas)
        canvas.restore()
    }
}
