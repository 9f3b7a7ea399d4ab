/*
 * Renders ServiceUIModel rows. isForViewType picks items by type alone, and onCreateViewHolder
 * inflates the layout. Each holder shows the name and price and passes taps to itemClick.
 */
package ru.welratec.magerya.ui.delegates

import android.view.LayoutInflater
import android.view.ViewGroup
import ru.mellevia.core.ext.bindClick
import ru.mellevia.core.ui.adapters.base.BaseDelegate
import ru.mellevia.core.ui.adapters.base.BaseViewHolder
import ru.mellevia.core.ui.adapters.base.DiffItem
import ru.welratec.magerya.databinding.ItemServiceBinding

class ServiceDelegate(private val itemClick: (item: ServiceUIModel) -> Unit) : BaseDelegate<ServiceUIModel>() {
    override fun isForViewType(item: DiffItem, items: List<DiffItem>, position: Int): Boolean {
        return item is ServiceUIModel
    }

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        val binding = ItemServiceBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    inner class ViewHolder(private val binding: ItemServiceBinding) : BaseViewHolder<ServiceUIModel>(binding.root) {

        private var imageLoaded = false

        init {

            // Reads item when tapped, so the callback gets the currently bound service.
            binding.root.bindClick { itemClick(item) }
        }

        override fun bind(item: ServiceUIModel) {
            super.bind(item)
            binding.tvServiceName.text = item.serviceName
            // A price of "1500" shows as "1500 ₽". A blank or whitespace-only price gives empty
            // text, so no bare currency sign appears.
            binding.tvPrice.text = if (item.price.isNotBlank()) "${item.price} ₽" else ""
        }
    }
}
