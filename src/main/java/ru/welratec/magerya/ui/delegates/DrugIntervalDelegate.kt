/*
 * Builds and binds weekday rows for an interval list, each with a remove icon that reports its
 * row's model through itemClick.
 */
package ru.welratec.magerya.ui.delegates

import android.view.LayoutInflater
import android.view.ViewGroup
import ru.mellevia.core.ext.bindClick
import ru.mellevia.core.ui.adapters.base.BaseDelegate
import ru.mellevia.core.ui.adapters.base.BaseViewHolder
import ru.mellevia.core.ui.adapters.base.DiffItem
import ru.welratec.magerya.databinding.ItemDrugIntervalBinding

class DrugIntervalDelegate(
    private val itemClick: (DrugIntervalUIModel) -> Unit
) : BaseDelegate<DrugIntervalUIModel>() {

    override fun isForViewType(item: DiffItem, items: List<DiffItem>, position: Int): Boolean =
        item is DrugIntervalUIModel

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        val binding = ItemDrugIntervalBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    inner class ViewHolder(private val binding: ItemDrugIntervalBinding)
        : BaseViewHolder<DrugIntervalUIModel>(binding.root) {

        init {
            // The listener is set once per holder, not per bind, so it reads the model at the
            // current bindingAdapterPosition when tapped; a position outside the list, such as
            // RecyclerView's -1 for an unbound holder, makes getOrNull return null and no callback
            // fires.
            binding.ivRemove.bindClick {
                itemsViewHolder.getOrNull(bindingAdapterPosition)?.let { item ->
                    itemClick(item)
                }
            }
        }

        override fun bind(item: DrugIntervalUIModel) {
            super.bind(item)
            with(binding){
                tvWeekday.text = item.weekday
            }
        }
    }
}
