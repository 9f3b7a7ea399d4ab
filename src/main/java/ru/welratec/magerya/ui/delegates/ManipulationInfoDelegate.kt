/*
 * Shows manipulation info rows as titles: the delegate claims ManipulationInfoUIModel items and
 * inflates the row, and its holder writes the title on each bind and passes taps anywhere on the
 * row to itemClick with the bound model.
 */
package ru.welratec.magerya.ui.delegates

import android.view.LayoutInflater
import android.view.ViewGroup
import ru.mellevia.core.ext.bindClick
import ru.mellevia.core.ui.adapters.base.BaseDelegate
import ru.mellevia.core.ui.adapters.base.BaseViewHolder
import ru.mellevia.core.ui.adapters.base.DiffItem
import ru.welratec.magerya.databinding.ItemManipulationInfoBinding

class ManipulationInfoDelegate(
    private val itemClick: (ManipulationInfoUIModel) -> Unit,
) : BaseDelegate<ManipulationInfoUIModel>() {

    override fun isForViewType(item: DiffItem, items: List<DiffItem>, position: Int): Boolean =
        item is ManipulationInfoUIModel

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder = ViewHolder(
        ItemManipulationInfoBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
    )

    inner class ViewHolder(
        private val binding: ItemManipulationInfoBinding,
    ) : BaseViewHolder<ManipulationInfoUIModel>(binding.root) {

        init {
            binding.root.bindClick { itemClick(item) }
        }

        // Only the title is displayed; the model's id is used only when the list compares items.
        override fun bind(item: ManipulationInfoUIModel) {
            super.bind(item)
            binding.tvTitle.text = item.title
        }

    }

}
