/*
 * Turns DocumentUIModel items into document rows for a delegate-based list and forwards row taps
 * to a callback supplied by the caller. isForViewType claims only DocumentUIModel items,
 * onCreateViewHolder inflates a fresh row binding, and bind writes the name, size and date strings
 * into it.
 */
package ru.welratec.magerya.ui.delegates

import android.view.LayoutInflater
import android.view.ViewGroup
import ru.mellevia.core.ext.bindClick
import ru.mellevia.core.ui.adapters.base.BaseDelegate
import ru.mellevia.core.ui.adapters.base.BaseViewHolder
import ru.mellevia.core.ui.adapters.base.DiffItem
import ru.welratec.magerya.databinding.ItemDocumentBinding

class DocumentDelegate(
    private val itemClick: (DocumentUIModel) -> Unit
) : BaseDelegate<DocumentUIModel>() {

    override fun isForViewType(item: DiffItem, items: List<DiffItem>, position: Int): Boolean {
        return item is DocumentUIModel
    }

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(
            ItemDocumentBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )
    }

    inner class ViewHolder(
        private val binding: ItemDocumentBinding
    ) : BaseViewHolder<DocumentUIModel>(binding.root) {

        init {
            // The listener is set once per holder and reads item at tap time, not when the holder
            // is created.
            binding.root.bindClick {
                this@DocumentDelegate.itemClick(item)
            }
        }

        override fun bind(item: DocumentUIModel) {
            super.bind(item)

            with(binding) {

                tvName.text = item.fileName
                tvDocumentSize.text = item.fileSize
                tvDate.text = item.date
            }
        }
    }
}
