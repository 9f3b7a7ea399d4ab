/*
 * Renders BranchUIModel entries in a delegate-based list. The delegate claims items by type and
 * inflates a text row. Its holder shows the branch name and passes the bound model to the optional
 * click callback.
 */
package ru.welratec.magerya.ui.delegates

import android.view.LayoutInflater
import android.view.ViewGroup
import ru.mellevia.core.ext.bindClick
import ru.mellevia.core.ui.adapters.base.BaseDelegate
import ru.mellevia.core.ui.adapters.base.BaseViewHolder
import ru.mellevia.core.ui.adapters.base.DiffItem
import ru.welratec.magerya.databinding.ItemListTextBinding

class BranchDelegate(
    private val itemClick: ((BranchUIModel) -> Unit)?
) : BaseDelegate<BranchUIModel>() {

    override fun isForViewType(item: DiffItem, items: List<DiffItem>, position: Int): Boolean {
        return item is BranchUIModel
    }

    override fun onCreateViewHolder(parent: ViewGroup) = ViewHolder(
        ItemListTextBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    )

    inner class ViewHolder(private val binding: ItemListTextBinding) : BaseViewHolder<BranchUIModel>(binding.root) {

        private var imageLoaded = false

        init {
            // The lambda reads the holder's item at the moment of the click, so the one listener
            // set at creation follows whatever model is bound later. A null callback makes clicks
            // do nothing.
            binding.root.bindClick { itemClick?.invoke(item) }
        }

        override fun bind(item: BranchUIModel) {
            super.bind(item)
            imageLoaded = false
            binding.tvText.text = item.name
        }
    }
}
