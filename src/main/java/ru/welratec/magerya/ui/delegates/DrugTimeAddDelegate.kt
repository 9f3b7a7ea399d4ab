/*
 * Shows one clickable add row in a delegate-based list. isForViewType claims only
 * DrugTimeAddUIModel items, onCreateViewHolder inflates the row, and each holder wires its root
 * click once in init. The row shows no model data, so bind is not overridden.
 */
package ru.welratec.magerya.ui.delegates

import android.view.LayoutInflater
import android.view.ViewGroup
import ru.mellevia.core.ext.bindClick
import ru.mellevia.core.ui.adapters.base.BaseDelegate
import ru.mellevia.core.ui.adapters.base.BaseViewHolder
import ru.mellevia.core.ui.adapters.base.DiffItem
import ru.welratec.magerya.databinding.ItemDrugTimeAddBinding

class DrugTimeAddDelegate(
    private val itemClick: (() -> Unit)?
) : BaseDelegate<DrugTimeAddUIModel>() {

    override fun isForViewType(
        item: DiffItem,
        items: List<DiffItem>,
        position: Int
    ) = item is DrugTimeAddUIModel

    override fun onCreateViewHolder(parent: ViewGroup) = ViewHolder(
        ItemDrugTimeAddBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    )

    inner class ViewHolder(
        private val binding: ItemDrugTimeAddBinding
    ) : BaseViewHolder<DrugTimeAddUIModel>(binding.root) {

        init {
            binding.root.bindClick {
                // With a null callback the click does nothing.
                itemClick?.invoke()
            }
        }
    }
}
