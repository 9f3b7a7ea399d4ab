/*
 * Builds swipeable rows for active drugs: each holder wires three icons to the itemClick,
 * editClick and deleteClick callbacks once, and each bind writes the model's image, name, dose,
 * frequency, optional time and checkbox icon into the nested mainLayout views.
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
import ru.welratec.magerya.R
import ru.welratec.magerya.databinding.ItemDrugSwipeBinding

class DrugSwipeDelegate(
    private val itemClick: (DrugUIModel) -> Unit,
    private val editClick: (DrugUIModel) -> Unit,
    private val deleteClick: (DrugUIModel) -> Unit
) : BaseDelegate<DrugUIModel>() {

    override fun isForViewType(item: DiffItem, items: List<DiffItem>, position: Int): Boolean =
        item is DrugUIModel

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        val binding = ItemDrugSwipeBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    inner class ViewHolder(val binding: ItemDrugSwipeBinding)
        : BaseViewHolder<DrugUIModel>(binding.root) {

        init {
            // Each handler resolves the model at click time from bindingAdapterPosition; getOrNull
            // drops taps on a position with no item, such as -1 while the row is being removed.
            binding.mainLayout.ivActive.bindClick {
                itemsViewHolder.getOrNull(bindingAdapterPosition)?.let { item ->
                    itemClick(item)
                }
            }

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

        override fun bind(item: DrugUIModel) {
            super.bind(item)
            with(binding.mainLayout){
                // image is a drawable resource id, set directly on the form icon.
                ivFormForeground.setImageResource(item.image)
                tvName.text = item.name
                tvDose.text = item.dose
                tvFrequency.text = item.frequency

                // Recycled holders keep their old visibility, so both branches are needed: a null
                // time hides tvTime, otherwise it gets the text and is shown again.
                item.time?.let {
                    tvTime.text = it
                    tvTime.visible()
                } ?: run {
                    tvTime.gone()
                }

                // Icons
                if (item.active)
                    ivActive.setImageResource(R.drawable.ic_checkbox_green_off)
                else
                    ivActive.setImageResource(R.drawable.ic_checkbox_green_on)
            }
        }
    }
}
