/*
 * Shows selectable drug form tiles in which each DrugFormUIModel supplies a name, an image
 * resource and a selection flag. Tapping a tile sends its model to the callback. Selection is
 * drawn only through the views' isSelected state, so the highlight changes only when the row is
 * bound again with a model carrying a different flag.
 */
package ru.welratec.magerya.ui.delegates

import android.view.LayoutInflater
import android.view.ViewGroup
import ru.mellevia.core.ext.bindClick
import ru.mellevia.core.ui.adapters.base.BaseDelegate
import ru.mellevia.core.ui.adapters.base.BaseViewHolder
import ru.mellevia.core.ui.adapters.base.DiffItem
import ru.welratec.magerya.databinding.ItemDrugFormBinding

class DrugFormDelegate(
    private val itemClick: (DrugFormUIModel) -> Unit
) : BaseDelegate<DrugFormUIModel>() {

    override fun isForViewType(item: DiffItem, items: List<DiffItem>, position: Int): Boolean {
        return item is DrugFormUIModel
    }

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(ItemDrugFormBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    inner class ViewHolder(
        private val binding: ItemDrugFormBinding
    ) : BaseViewHolder<DrugFormUIModel>(binding.root) {

        init {
            binding.root.bindClick {
                this@DrugFormDelegate.itemClick(item)
            }
        }

        override fun bind(item: DrugFormUIModel) {
            super.bind(item)

            with(binding) {
                tvName.text = item.name
                // The label and the background view both take isSelected, so their state-dependent
                // styling switches together, while the foreground icon only gets its image.
                tvName.isSelected = item.isSelected
                ivFormForeground.setImageResource(item.image)
                ivFormBackground.isSelected = item.isSelected
            }
        }
    }
}
