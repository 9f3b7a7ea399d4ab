/*
 * Inflates the header row and fills its title from a DrugHeaderUIModel; the adapter picks this
 * delegate through isForViewType whenever the item at a position is a header.
 */
package ru.welratec.magerya.ui.delegates

import android.view.LayoutInflater
import android.view.ViewGroup
import ru.mellevia.core.ui.adapters.base.BaseDelegate
import ru.mellevia.core.ui.adapters.base.BaseViewHolder
import ru.mellevia.core.ui.adapters.base.DiffItem
import ru.welratec.magerya.databinding.ItemDrugHeaderBinding

class DrugHeaderDelegate : BaseDelegate<DrugHeaderUIModel>() {

    override fun isForViewType(item: DiffItem, items: List<DiffItem>, position: Int): Boolean =
        item is DrugHeaderUIModel

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        // Passing false leaves attaching the inflated view to RecyclerView, which adds item views
        // itself.
        val binding = ItemDrugHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    inner class ViewHolder(private val binding: ItemDrugHeaderBinding)
        : BaseViewHolder<DrugHeaderUIModel>(binding.root) {

        override fun bind(item: DrugHeaderUIModel) {
            super.bind(item)
            with(binding){
                tvTitle.text = item.title
            }
        }
    }
}
