/*
 * Renders ServiceTypeUIModel rows, chosen purely by type. Each holder reflects the item's
 * isChecked state on its name view, shows the name, and reports taps to itemClick.
 */
package ru.welratec.magerya.ui.delegates

import android.view.LayoutInflater
import android.view.ViewGroup
import ru.mellevia.core.ext.toggleSelection
import ru.mellevia.core.ui.adapters.base.BaseDelegate
import ru.mellevia.core.ui.adapters.base.BaseViewHolder
import ru.mellevia.core.ui.adapters.base.DiffItem
import ru.welratec.magerya.databinding.ItemSlotServiceTypeBinding

class ServiceTypeDelegate(private val itemClick: (item: ServiceTypeUIModel) -> Unit) :
    BaseDelegate<ServiceTypeUIModel>() {

    override fun isForViewType(
        item: DiffItem,
        items: List<DiffItem>,
        position: Int
    ): Boolean = item is ServiceTypeUIModel

    override fun onCreateViewHolder(parent: ViewGroup): BaseViewHolder<ServiceTypeUIModel> {
        val binding =
            ItemSlotServiceTypeBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }


    inner class ViewHolder(
        private val binding: ItemSlotServiceTypeBinding,
    ) : BaseViewHolder<ServiceTypeUIModel>(binding.root) {

        init {

            // this@ServiceTypeDelegate names the outer callback from inside the inner holder.
            // this.item is the holder's item, read at tap time, so the tap reports the currently
            // bound entry.
            binding.root.setOnClickListener { this@ServiceTypeDelegate.itemClick.invoke(this.item) }
        }

        override fun bind(item: ServiceTypeUIModel) {
            super.bind(item)
            // This is applied on every bind from isChecked, so the view follows whichever item is
            // bound now.
            binding.tvName.toggleSelection(item.isChecked)
            binding.tvName.text = item.name
        }
    }
}
