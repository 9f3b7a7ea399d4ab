/*
 * Adapter delegate for WeekIntervalUIModel rows: it matches only that type and inflates the
 * weekday layout. Each holder shows the day text and selection flag and passes row clicks to an
 * optional callback.
 */
package ru.welratec.magerya.ui.delegates

import android.view.LayoutInflater
import android.view.ViewGroup
import ru.mellevia.core.ui.adapters.base.BaseDelegate
import ru.mellevia.core.ui.adapters.base.BaseViewHolder
import ru.mellevia.core.ui.adapters.base.DiffItem
import ru.welratec.magerya.databinding.ItemWeekdayBinding

class WeekIntervalDelegate(
    private val itemClick: ((WeekIntervalUIModel) -> Unit)?,
) : BaseDelegate<WeekIntervalUIModel>() {

    override fun isForViewType(item: DiffItem, items: MutableList<DiffItem>, position: Int) =
        item is WeekIntervalUIModel

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        val binding =
            ItemWeekdayBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    inner class ViewHolder(
        private val binding: ItemWeekdayBinding
    ) : BaseViewHolder<WeekIntervalUIModel>(binding.root) {

        init {
            // The listener reads item only when a click happens, so a recycled holder reports the
            // model it currently shows.
            binding.root.setOnClickListener {
                itemClick?.invoke(item)
            }
        }

        override fun bind(item: WeekIntervalUIModel) {
            super.bind(item)
            binding.tvWeekday.text = item.day
            // The row and the icon both get the same flag, so the selected styling of each view
            // follows the model.
            binding.root.isSelected = item.isSelected
            binding.ivSelected.isSelected = item.isSelected
        }
    }
}
