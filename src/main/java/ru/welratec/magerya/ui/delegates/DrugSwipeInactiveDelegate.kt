/*
 * Builds swipeable rows for inactive drugs, binding only the form image and name; edit and delete
 * icons hand the tapped row's DrugInactiveUIModel to the supplied callbacks.
 */
package ru.welratec.magerya.ui.delegates

import android.view.LayoutInflater
import android.view.ViewGroup
import ru.mellevia.core.ext.bindClick
import ru.mellevia.core.ui.adapters.base.BaseDelegate
import ru.mellevia.core.ui.adapters.base.BaseViewHolder
import ru.mellevia.core.ui.adapters.base.DiffItem
import ru.welratec.magerya.databinding.ItemDrugSwipeInactiveBinding

/* Inactive Item list */
class DrugSwipeInactiveDelegate(
    private val editClick: (DrugInactiveUIModel) -> Unit,
    private val deleteClick: (DrugInactiveUIModel) -> Unit
) : BaseDelegate<DrugInactiveUIModel>() {

    override fun isForViewType(item: DiffItem, items: List<DiffItem>, position: Int): Boolean =
        item is DrugInactiveUIModel

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        val binding = ItemDrugSwipeInactiveBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    inner class ViewHolder(val binding: ItemDrugSwipeInactiveBinding)
        : BaseViewHolder<DrugInactiveUIModel>(binding.root) {

        init {
            // Listeners are attached once in init and look the model up by bindingAdapterPosition
            // at tap time, so a recycled holder reports its current row; getOrNull skips the
            // callback when that position has no item.
            binding.ivEdit.bindClick {
                itemsViewHolder.getOrNull(bindingAdapterPosition)?.let { item ->
                    editClick(item)
                }
            }

            binding.ivDelete.bindClick {
                itemsViewHolder.getOrNull(bindingAdapterPosition)?.let { item ->
                    deleteClick(item)
                }
            }
        }

        override fun bind(item: DrugInactiveUIModel) {
            super.bind(item)
            // Unlike the active row, no dose, frequency, time or checkbox is bound here.
            with(binding.mainLayout){
                ivFormForeground.setImageResource(item.image)
                tvName.text = item.name
            }
        }
    }
}
