/*
 * Renders one blood pressure reading per row: isForViewType claims BloodPressureUIModel items,
 * onCreateViewHolder inflates the layout, and bind shows the formatted date, the pressure string
 * and a time-of-day label with its icon.
 */
package ru.welratec.magerya.ui.delegates

import android.view.LayoutInflater
import android.view.ViewGroup
import ru.mellevia.core.ui.adapters.base.BaseDelegate
import ru.mellevia.core.ui.adapters.base.BaseViewHolder
import ru.mellevia.core.ui.adapters.base.DiffItem
import ru.welratec.magerya.R
import ru.welratec.magerya.common.util.DateUtils
import ru.welratec.magerya.common.util.DayTimeTypes
import ru.welratec.magerya.databinding.ItemBloodPressureBinding

class BloodPressureDelegate : BaseDelegate<BloodPressureUIModel>() {

    override fun isForViewType(item: DiffItem, items: MutableList<DiffItem>, position: Int): Boolean {
        return item is BloodPressureUIModel
    }

    /**
     * Returns the concrete ViewHolder type, which Kotlin allows as a covariant override of the
     * base return type.
     */
    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        val binding =
            ItemBloodPressureBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    inner class ViewHolder(private val binding: ItemBloodPressureBinding) : BaseViewHolder<BloodPressureUIModel>(binding.root) {
        override fun bind(item: BloodPressureUIModel) {
            super.bind(item)
            binding.tvDate.text = DateUtils.formatDate4(item.date)
            binding.tvBloodPressure.text = item.bloodPressure
            // The label and icon are chosen from the reading's date. Each of the three matched
            // values gets hard-coded text, and any other value leaves both views as the recycled
            // row had them.
            when (DateUtils.toDayTimeType(item.date)) {
                DayTimeTypes.MORNING -> {
                    binding.tvTimeOfDay.text = "Утро"
                    binding.ivTimeOfDay.setImageResource(R.drawable.ic_morning)
                }
                DayTimeTypes.AFTERNOON -> {
                    binding.tvTimeOfDay.text = "День"
                    binding.ivTimeOfDay.setImageResource(R.drawable.ic_afternoon)
                }
                DayTimeTypes.EVENING -> {
                    binding.tvTimeOfDay.text = "Вечер"
                    binding.ivTimeOfDay.setImageResource(R.drawable.ic_evening)
                }
                else -> {

                }
            }
        }
    }
}
