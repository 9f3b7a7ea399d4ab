/*
 * Adds one tappable row, backed by the field-less ClosestTimeUIModel, to a delegate-based list.
 * The row carries no data, so its holder only wires up the optional callback, which takes no
 * arguments.
 */
package ru.welratec.magerya.ui.delegates

import android.view.LayoutInflater
import android.view.ViewGroup
import ru.mellevia.core.ext.bindClick
import ru.mellevia.core.ui.adapters.base.BaseDelegate
import ru.mellevia.core.ui.adapters.base.BaseViewHolder
import ru.mellevia.core.ui.adapters.base.DiffItem
import ru.welratec.magerya.databinding.ItemClosestTimeBinding

class ClosestTimeDelegate(
    private val itemClick: (() -> Unit)?
) : BaseDelegate<ClosestTimeUIModel>() {

    override fun isForViewType(item: DiffItem, items: List<DiffItem>, position: Int): Boolean {
        return item is ClosestTimeUIModel
    }

    override fun onCreateViewHolder(parent: ViewGroup) = ViewHolder(
        ItemClosestTimeBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    )

    inner class ViewHolder(private val binding: ItemClosestTimeBinding) : BaseViewHolder<ClosestTimeUIModel>(binding.root) {

        init {
            // No bind override is needed because the layout shows nothing item-specific. With a
            // null callback the tap is ignored.
            binding.root.bindClick { itemClick?.invoke() }
        }
    }
}
