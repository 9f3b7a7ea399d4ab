/*
 * Renders DrugUIModel entries as medication rows showing form image, name, dose, frequency, an
 * optional time and a checkbox icon driven by active. Only the checkbox image reacts to taps,
 * handing the bound model to the callback. Each bind sets every view again, so a recycled holder
 * keeps nothing from a previous drug.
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
import ru.welratec.magerya.databinding.ItemDrugBinding

class DrugDelegate(
    private val itemClick: (DrugUIModel) -> Unit
) : BaseDelegate<DrugUIModel>() {

    override fun isForViewType(item: DiffItem, items: List<DiffItem>, position: Int): Boolean {
        return item is DrugUIModel
    }

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(ItemDrugBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    inner class ViewHolder(
        private val binding: ItemDrugBinding
    ) : BaseViewHolder<DrugUIModel>(binding.root) {

        init {
            // The click is attached to ivActive alone, not to binding.root, and reads item when
            // tapped.
            binding.ivActive.bindClick {
                this@DrugDelegate.itemClick(item)
            }
        }

        override fun bind(item: DrugUIModel) {
            super.bind(item)

            with(binding) {
                ivFormForeground.setImageResource(item.image)
                tvName.text = item.name
                tvDose.text = item.dose
                tvFrequency.text = item.frequency
                // time is nullable, so when it is absent the view is hidden. When it is present
                // the view is shown again, so a recycled row that was hidden does not stay hidden.
                if (item.time != null) {
                    tvTime.text = item.time
                    tvTime.visible()
                } else {
                    tvTime.gone()
                }
                if (item.active) {
                    ivActive.setImageResource(R.drawable.ic_checkbox_green_off)
                } else {
                    ivActive.setImageResource(R.drawable.ic_checkbox_green_on)
                }
            }
        }
    }
}
