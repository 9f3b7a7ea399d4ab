/*
 * Renders ChooseDialogUIModel entries as tappable text rows. The delegate claims only items of
 * that type and inflates one row binding per view holder, and each holder reports taps to the
 * itemClick callback. Cancel entries are drawn in the red dialog colour and all others in blue.
 */
package ru.welratec.magerya.common.ui.delegates

import android.view.LayoutInflater
import android.view.ViewGroup

import ru.mellevia.core.ext.bindClick
import ru.mellevia.core.ext.getColors
import ru.mellevia.core.ui.adapters.base.BaseDelegate
import ru.mellevia.core.ui.adapters.base.BaseViewHolder
import ru.mellevia.core.ui.adapters.base.DiffItem
import ru.welratec.magerya.common.R
import ru.welratec.magerya.common.databinding.ItemChooseDialogBinding

class ChooseDialogDelegate(
    private val itemClick: (chooseModel: ChooseDialogUIModel) -> Unit
) : BaseDelegate<ChooseDialogUIModel>() {

    override fun isForViewType(item: DiffItem, items: List<DiffItem>, position: Int): Boolean {
        return item is ChooseDialogUIModel
    }

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        val binding = ItemChooseDialogBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    inner class ViewHolder(private val binding: ItemChooseDialogBinding) :
        BaseViewHolder<ChooseDialogUIModel>(binding.root) {

        /**
         * Registered once per holder; the lambda reads item only when tapped, so it reports the
         * model bound at that moment.
         */
        init {
            binding.root.bindClick {
                itemClick(item)
            }
        }

        override fun bind(item: ChooseDialogUIModel) {
            super.bind(item)
            with(binding) {

                tvText.text = item.text
                // The colour is looked up by resource id in the map returned by getColors, and the
                // !! throws if that id is absent.
                tvText.setTextColor(
                    if (item.isCancel)
                        this@ViewHolder.getColors()[R.color.dialog_button_red_color]!!
                    else
                        this@ViewHolder.getColors()[R.color.dialog_button_blue_color]!!
                )
            }
        }
    }
}
