/*
 * Renders selectable appointment-type rows: each holder gets one click listener that passes its
 * currently bound AppointmentTypeUIModel to itemClick, and bind drives the selected state, styling
 * and label. The SECOND_OPINION type, matched against the enum's value string, gets a distinct
 * background selector and white text.
 */
package ru.welratec.magerya.ui.delegates

import android.view.LayoutInflater
import android.view.ViewGroup

import ru.mellevia.core.ui.adapters.base.BaseDelegate
import ru.mellevia.core.ui.adapters.base.BaseViewHolder
import ru.mellevia.core.ui.adapters.base.DiffItem
import ru.welratec.magerya.R
import ru.welratec.magerya.common.data.models.enums.AppointmentRequestType
import ru.welratec.magerya.common.util.CommonUtils
import ru.welratec.magerya.databinding.ItemListTextBinding

class AppointmentTypeDelegate(private val itemClick: (AppointmentTypeUIModel) -> Unit) : BaseDelegate<AppointmentTypeUIModel>() {

    override fun isForViewType(item: DiffItem, items: List<DiffItem>, position: Int): Boolean = item is AppointmentTypeUIModel

    override fun onCreateViewHolder(parent: ViewGroup): BaseViewHolder<AppointmentTypeUIModel> {
        return ViewHolder(ItemListTextBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    inner class ViewHolder(private val binding: ItemListTextBinding) : BaseViewHolder<AppointmentTypeUIModel>(binding.root) {

        /**
         * Set once per holder and reads item at click time, so rebinding needs no new listener.
         */
        init {
            binding.root.setOnClickListener { itemClick(item) }
        }

        override fun bind(item: AppointmentTypeUIModel) {
            super.bind(item)

            // The background drawables can switch on this selected state without extra code.
            binding.root.isSelected = item.isSelected

            if (item.type == AppointmentRequestType.SECOND_OPINION.value) {
                binding.root.setBackgroundResource(R.drawable.selector_appointment_remote_consultation)
                binding.tvText.setTextAppearance(R.style.TextAppearance_StyreneAlcMedium_White_17sp)
            } else {
                binding.root.setBackgroundResource(R.drawable.bg_appointment_type)
                binding.tvText.setTextAppearance(R.style.TextAppearance_StyreneAlcMedium_AppointmentType_17sp)
            }


            // A positive price is appended after the name using CommonUtils.formatPrice; a zero or
            // negative price shows the name alone.
            binding.tvText.text =
                if (item.price > 0.0) {
                    "${item.name} ${CommonUtils.formatPrice(context, item.price)}"
                } else {
                    item.name
                }
        }
    }
}
