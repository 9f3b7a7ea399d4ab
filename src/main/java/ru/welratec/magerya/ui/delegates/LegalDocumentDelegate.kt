/*
 * Shows legal documents as list rows: the delegate claims LegalDocumentUIModel items and inflates
 * the row, and its holder puts the document name on the root view and sends taps to itemClick.
 */
package ru.welratec.magerya.ui.delegates

import android.view.LayoutInflater
import android.view.ViewGroup
import ru.mellevia.core.ext.bindClick
import ru.mellevia.core.ui.adapters.base.BaseDelegate
import ru.mellevia.core.ui.adapters.base.BaseViewHolder
import ru.mellevia.core.ui.adapters.base.DiffItem
import ru.welratec.magerya.databinding.ItemLegalDocumentBinding

class LegalDocumentDelegate(
    private val itemClick: (LegalDocumentUIModel) -> Unit,
) : BaseDelegate<LegalDocumentUIModel>() {

    override fun isForViewType(item: DiffItem, items: List<DiffItem>, position: Int): Boolean =
        item is LegalDocumentUIModel

    /**
     * Inflating with false leaves it to the list to attach the view, while parent still supplies
     * the layout parameters.
     */
    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder = ViewHolder(
        ItemLegalDocumentBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
    )

    inner class ViewHolder(
        private val binding: ItemLegalDocumentBinding,
    ) : BaseViewHolder<LegalDocumentUIModel>(binding.root) {

        private var imageLoaded = false

        init {
            // The lambda reads item at tap time, so it reports the model bound last, not one
            // captured when the holder was created.
            binding.root.bindClick { itemClick(item) }
        }

        override fun bind(item: LegalDocumentUIModel) {
            super.bind(item)

            imageLoaded = false
            binding.root.text = item.name

        }

    }

}
