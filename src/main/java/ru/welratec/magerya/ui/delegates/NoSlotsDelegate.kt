/*
 * Supplies the no-slots placeholder to a delegate adapter: isForViewType claims NoSlotsUIModel
 * items and onCreateViewHolder inflates item_no_slots into a plain holder.
 */
package ru.welratec.magerya.ui.delegates

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import ru.mellevia.core.ui.adapters.base.BaseDelegate
import ru.mellevia.core.ui.adapters.base.BaseViewHolder
import ru.mellevia.core.ui.adapters.base.DiffItem
import ru.welratec.magerya.R

/**
 * The placeholder row shown instead of the time slots when the chosen day has none. The row has
 * a fixed text in its layout and no data, so there is no bind override.
 */
class NoSlotsDelegate : BaseDelegate<NoSlotsUIModel>() {

    override fun isForViewType(item: DiffItem, items: List<DiffItem>, position: Int): Boolean {
        return item is NoSlotsUIModel
    }

    /**
     * Inflated with parent for its LayoutParams but not attached; the RecyclerView adds it.
     */
    override fun onCreateViewHolder(parent: ViewGroup) = ViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_no_slots, parent, false)
    )

    /**
     * Takes the inflated view as is; no child views are looked up.
     */
    inner class ViewHolder(view: View) : BaseViewHolder<NoSlotsUIModel>(view)
}
