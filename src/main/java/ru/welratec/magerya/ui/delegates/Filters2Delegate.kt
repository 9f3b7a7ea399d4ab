/*
 * Shows one filter per row, with its name and, on the right, either a down arrow or the number of
 * selected values. isForViewType claims every FilterUIModel and onCreateViewHolder inflates the
 * ItemFilter2Binding row. Each holder sets its click once in init, while bind refreshes the views
 * for each model. FiltersDelegate runs the same logic on another layout.
 */
package ru.welratec.magerya.ui.delegates

import android.view.LayoutInflater
import android.view.ViewGroup
import ru.mellevia.core.ext.bindClick
import ru.mellevia.core.ext.gone
import ru.mellevia.core.ext.visible
import ru.mellevia.core.ui.adapters.base.BaseDelegate
import ru.mellevia.core.ui.adapters.base.BaseViewHolder
import ru.mellevia.core.ui.adapters.base.DiffItem
import ru.welratec.magerya.databinding.ItemFilter2Binding

class Filters2Delegate(
    private val itemClick: ((FilterUIModel) -> Unit)?
) : BaseDelegate<FilterUIModel>() {

    override fun isForViewType(
        item: DiffItem,
        items: List<DiffItem>,
        position: Int
    ) = item is FilterUIModel

    override fun onCreateViewHolder(parent: ViewGroup) = ViewHolder(
        ItemFilter2Binding.inflate(LayoutInflater.from(parent.context), parent, false)
    )

    inner class ViewHolder(
        private val binding: ItemFilter2Binding
    ) : BaseViewHolder<FilterUIModel>(binding.root) {

        init {
            // Set once per holder. item is read at click time, so it sends the filter
            // currently bound.
            binding.root.bindClick {
                itemClick?.invoke(item)
            }
        }

        override fun bind(item: FilterUIModel) {
            super.bind(item)

            binding.tvTitle.setText(item.name)
            // Null and 0 both mean nothing is selected, so the arrow shows. For numberOfSelected =
            // 3 the arrow hides and the right text reads 3.
            if (item.numberOfSelected == null || item.numberOfSelected == 0) {
                binding.itemRight.ivDown.visible()
                binding.itemRight.tvTitle.gone()
            } else {
                // Each branch sets both views, because a holder that showed a count must hide it
                // again when it is bound to a filter with none.
                binding.itemRight.ivDown.gone()
                binding.itemRight.tvTitle.visible()
                binding.itemRight.tvTitle.text = item.numberOfSelected.toString()
            }
        }
    }
}
