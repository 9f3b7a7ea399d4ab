/*
 * Shows AnalysisResultUIModel items in a delegate-based list. isForViewType claims items of that
 * type, onCreateViewHolder inflates the row layout, and each ViewHolder fills the name and result
 * text and reports taps through the optional callback.
 */
package ru.welratec.magerya.ui.delegates.analysis

import android.view.LayoutInflater
import android.view.ViewGroup
import ru.mellevia.core.ext.bindClick
import ru.mellevia.core.ui.adapters.base.BaseDelegate
import ru.mellevia.core.ui.adapters.base.BaseViewHolder
import ru.mellevia.core.ui.adapters.base.DiffItem
import ru.welratec.magerya.databinding.ItemAnalysisResultBinding

class AnalysisResultDelegate(
    private val itemClick: (() -> Unit)?
) : BaseDelegate<AnalysisResultUIModel>() {

    /**
     * Only the item's type decides the match; items and position are not used.
     */
    override fun isForViewType(item: DiffItem, items: MutableList<DiffItem>, position: Int): Boolean =
        item is AnalysisResultUIModel

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        val binding = ItemAnalysisResultBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    inner class ViewHolder(
        private val binding: ItemAnalysisResultBinding
    ) : BaseViewHolder<AnalysisResultUIModel>(binding.root) {

        /**
         * The click listener is set once per holder rather than on every bind, and a null
         * itemClick makes taps do nothing.
         */
        init {
            binding.root.bindClick {
                itemClick?.invoke()
            }
        }

        override fun bind(item: AnalysisResultUIModel) {
            super.bind(item)
            binding.tvAnalysisName.text = item.title
            binding.tvAnalysisResult.text = item.result
        }
    }
}
