/*
 * Shows an AnalysisUIModel as a row with its title and makes the whole row clickable. The delegate
 * accepts any AnalysisUIModel and inflates ItemAnalysisBinding for each holder. It calls
 * itemClick, when it is set, with no argument, so the handler cannot tell which row was tapped.
 */
package ru.welratec.magerya.ui.delegates.analysis

import android.view.LayoutInflater
import android.view.ViewGroup
import ru.mellevia.core.ext.bindClick
import ru.mellevia.core.ui.adapters.base.BaseDelegate
import ru.mellevia.core.ui.adapters.base.BaseViewHolder
import ru.mellevia.core.ui.adapters.base.DiffItem
import ru.welratec.magerya.databinding.ItemAnalysisBinding

class AnalysisDelegate(
    private val itemClick: (() -> Unit)?,
    ) : BaseDelegate<AnalysisUIModel>() {

    override fun isForViewType(item: DiffItem, items: MutableList<DiffItem>, position: Int): Boolean =
        item is AnalysisUIModel

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder =
        ViewHolder(
            ItemAnalysisBinding
                .inflate(LayoutInflater.from(parent.context), parent, false)
        )

    inner class ViewHolder(private val binding: ItemAnalysisBinding) :
        BaseViewHolder<AnalysisUIModel>(binding.root) {

        init {
            // The listener is attached once per holder in init, not in bind, so rebinding never
            // adds another one.
            binding.root.bindClick {
                itemClick?.invoke()
            }
        }

        override fun bind(item: AnalysisUIModel) {
            super.bind(item)
            binding.tvAnalysisName.text = item.title
        }
    }
}
