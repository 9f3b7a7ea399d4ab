/*
 * Shows manipulation rows, each a service name with an optional price: the delegate claims
 * ManipulationUIModel items, and its holder fills both text views on bind and reports taps
 * anywhere on the row to itemClick.
 */
package ru.welratec.magerya.ui.delegates

import android.view.LayoutInflater
import android.view.ViewGroup
import ru.mellevia.core.ext.bindClick
import ru.mellevia.core.ui.adapters.base.BaseDelegate
import ru.mellevia.core.ui.adapters.base.BaseViewHolder
import ru.mellevia.core.ui.adapters.base.DiffItem
import ru.welratec.magerya.databinding.ItemManipulationBinding

class ManipulationDelegate(
    private val itemClick: (ManipulationUIModel) -> Unit,
) : BaseDelegate<ManipulationUIModel>() {

    override fun isForViewType(item: DiffItem, items: List<DiffItem>, position: Int): Boolean =
        item is ManipulationUIModel

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder = ViewHolder(
        ItemManipulationBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
    )

    inner class ViewHolder(
        private val binding: ItemManipulationBinding,
    ) : BaseViewHolder<ManipulationUIModel>(binding.root) {

        init {
            binding.root.bindClick { itemClick(item) }
        }

        override fun bind(item: ManipulationUIModel) {
            super.bind(item)
            binding.tvServiceName.text = item.serviceName
            // A blank price (empty or only spaces) shows nothing rather than a lone ruble sign,
            // while "1500" shows as "1500 ₽". Setting "" also wipes any price left from the row
            // this reused holder showed before.
            binding.tvPrice.text = if (item.price.isNotBlank())
                "${item.price} ₽"
            else
                ""
        }

    }

}
