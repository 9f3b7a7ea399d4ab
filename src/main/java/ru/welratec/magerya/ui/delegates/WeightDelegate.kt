/*
 * Shows WeightUIModel rows in a delegate-based adapter: isForViewType claims those items,
 * onCreateViewHolder inflates item_weight, and each holder writes the model's date and weight
 * strings into two text views.
 */
package ru.welratec.magerya.ui.delegates

import android.view.LayoutInflater
import android.view.ViewGroup
import ru.mellevia.core.ui.adapters.base.BaseDelegate
import ru.mellevia.core.ui.adapters.base.BaseViewHolder
import ru.mellevia.core.ui.adapters.base.DiffItem
import ru.welratec.magerya.databinding.ItemWeightBinding

/**
 * Renders WeightUIModel rows: the date and the weight, both already formatted by the screen.
 */
class WeightDelegate : BaseDelegate<WeightUIModel>() {

    override fun isForViewType(item: DiffItem, items: MutableList<DiffItem>, position: Int): Boolean {
        return item is WeightUIModel
    }

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        // parent gives the row its LayoutParams; false leaves adding it to the RecyclerView.
        val binding = ItemWeightBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    inner class ViewHolder(private val binding: ItemWeightBinding) : BaseViewHolder<WeightUIModel>(binding.root) {
        override fun bind(item: WeightUIModel) {
            super.bind(item)
            // Both texts are overwritten on every bind, so a recycled holder shows nothing from
            // its last row.
            binding.tvDate.text = item.date
            binding.tvWeight.text = item.weight
        }
    }
}
