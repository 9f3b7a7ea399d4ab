/*
 * Adapter delegate for SlotTimeUIModel rows: it matches only that type and inflates one row layout
 * per holder. Each holder writes the slot name and its selection flag into tvName and passes row
 * clicks to an optional callback.
 */
package ru.welratec.magerya.ui.delegates

import android.view.LayoutInflater
import android.view.ViewGroup
import ru.mellevia.core.ext.bindClick
import ru.mellevia.core.ext.toggleSelection
import ru.mellevia.core.ui.adapters.base.BaseDelegate
import ru.mellevia.core.ui.adapters.base.BaseViewHolder
import ru.mellevia.core.ui.adapters.base.DiffItem
import ru.welratec.magerya.databinding.ItemSlotTimeBinding

class SlotTimeDelegate(
    val itemClick: ((SlotTimeUIModel) -> Unit)?,
) : BaseDelegate<SlotTimeUIModel>() {

    override fun isForViewType(
        item: DiffItem,
        items: MutableList<DiffItem>,
        position: Int
    ): Boolean {
        return item is SlotTimeUIModel
    }

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        val binding = ItemSlotTimeBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ViewHolder(binding)
    }

    inner class ViewHolder(
        private val binding: ItemSlotTimeBinding
    ) : BaseViewHolder<SlotTimeUIModel>(binding.root) {

        init {
            // The lambda reads item when the click happens, not when the holder is built, so after
            // recycling it passes the currently bound slot; a null callback ignores the click.
            binding.root bindClick { itemClick?.invoke(item) }
        }

        override fun bind(item: SlotTimeUIModel) {
            super.bind(item)

            // Both values are reset on every bind, so a reused row never shows another slot's
            // selection.
            binding.tvName toggleSelection item.isSelected
            binding.tvName.text = item.name
        }
    }
}
