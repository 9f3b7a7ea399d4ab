/*
 * Binds list items of one type by handing each to a BaseViewHolder, which stores it; attachment to
 * the window is passed on only to holders of that base type.
 */
package ru.mellevia.core.ui.adapters.base

import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate

/** Renders one kind of [DiffItem] in a list: its holder is bound to the item. */
abstract class BaseDelegate<T : DiffItem> : AbsListItemAdapterDelegate<T, DiffItem, BaseViewHolder<T>>() {

    /**
     * Payloads are not used, so every bind hands over the whole item again.
     */
    override fun onBindViewHolder(item: T, holder: BaseViewHolder<T>, payloads: MutableList<Any>) {
        holder.bind(item)
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        (holder as? BaseViewHolder<*>)?.onViewAttachedToWindow()
    }
}
