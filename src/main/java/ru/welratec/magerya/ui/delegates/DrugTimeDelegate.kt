/*
 * Shows each dose time as a row with a remove button. isForViewType claims only DrugTimeUIModel
 * items and onCreateViewHolder inflates the row. Each holder sets its remove handler once in init,
 * while bind, run for every model the holder shows, only updates the time text. The remove click
 * passes back the whole model.
 */
package ru.welratec.magerya.ui.delegates

import android.view.LayoutInflater
import android.view.ViewGroup
import ru.mellevia.core.ext.bindClick
import ru.mellevia.core.ui.adapters.base.BaseDelegate
import ru.mellevia.core.ui.adapters.base.BaseViewHolder
import ru.mellevia.core.ui.adapters.base.DiffItem
import ru.welratec.magerya.common.util.DateUtils
import ru.welratec.magerya.databinding.ItemDrugTimeBinding

class DrugTimeDelegate(
    private val itemClick: ((DrugTimeUIModel) -> Unit)?
) : BaseDelegate<DrugTimeUIModel>() {

    override fun isForViewType(
        item: DiffItem,
        items: List<DiffItem>,
        position: Int
    ) = item is DrugTimeUIModel

    override fun onCreateViewHolder(parent: ViewGroup) = ViewHolder(
        ItemDrugTimeBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    )

    inner class ViewHolder(
        private val binding: ItemDrugTimeBinding
    ) : BaseViewHolder<DrugTimeUIModel>(binding.root) {

        init {
            // Set once in init. item is read when the click happens, so it reports the model
            // bound at that moment.
            binding.ivRemove.bindClick {
                itemClick?.invoke(item)
            }
        }

        override fun bind(item: DrugTimeUIModel) {
            super.bind(item)
            // Formatting is left to DateUtils.formatTime, so the shown form of the time is set
            // there.
            binding.tvTime.text = DateUtils.formatTime(item.time)
        }
    }
}
