/*
 * Renders the user's own chat messages, each with its text, date and attached documents. Document
 * rows are inflated into llDocumentsContainer only when it holds fewer children than the model has
 * documents, and they are never removed. Rows beyond the current document count are hidden
 * instead, so a recycled holder keeps reusing the rows it already built. Each visible row shows a
 * document name and passes that document to documentClick when tapped.
 */
package ru.welratec.magerya.ui.delegates.chat

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.view.children

import ru.mellevia.core.ext.bindClick
import ru.mellevia.core.ext.gone
import ru.mellevia.core.ext.toggleVisibility
import ru.mellevia.core.ext.visible
import ru.mellevia.core.ui.adapters.base.BaseDelegate
import ru.mellevia.core.ui.adapters.base.BaseViewHolder
import ru.mellevia.core.ui.adapters.base.DiffItem
import ru.welratec.magerya.R
import ru.welratec.magerya.databinding.ItemMyChatDocumentBinding
import ru.welratec.magerya.databinding.ItemMyChatMsgBinding

class ChatMyMessageDelegate(
    private val documentClick: (ChatDocumentUIModel) -> Unit
) : BaseDelegate<ChatMyMessageUIModel>(){
    override fun isForViewType(item: DiffItem, items: List<DiffItem>, position: Int): Boolean {
        return item is ChatMyMessageUIModel
    }

    override fun onCreateViewHolder(parent: ViewGroup): BaseViewHolder<ChatMyMessageUIModel> {
        val binding = ItemMyChatMsgBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    inner class ViewHolder(private val binding: ItemMyChatMsgBinding) :
        BaseViewHolder<ChatMyMessageUIModel>(binding.root) {
        override fun bind(item: ChatMyMessageUIModel) {
            super.bind(item)
            with(binding) {
                // A blank message hides the text view, and the shown text is trimmed, so "  hi \n"
                // displays as "hi".
                tvMsg.toggleVisibility(item.message.isBlank().not())
                tvMsg.text = item.message.trim()
                tvDate.text = item.date
                // The container is hidden for an empty list, yet the rows inside are still updated
                // and hidden below.
                llDocumentsContainer.toggleVisibility(item.documents.isNotEmpty())
                val docViewCount = binding.llDocumentsContainer.childCount
                // For example, 3 documents with 1 existing row inflates 2 more, while 1 document
                // with 3 rows inflates nothing and the surplus two are hidden later.
                if((item.documents.size - docViewCount) > 0) {
                    repeat(item.documents.size - docViewCount) {
                        // This local binding shadows the holder's binding inside the loop, and the
                        // row is inflated unattached and then added explicitly.
                        val binding = ItemMyChatDocumentBinding.inflate(
                            LayoutInflater.from(context),
                            binding.llDocumentsContainer,
                            false
                        )
                        llDocumentsContainer.addView(binding.root)
                    }
                }
                // Each child is cast to LinearLayout, so a container child of any other type
                // throws a ClassCastException here.
                binding.llDocumentsContainer.children.map { it as LinearLayout }.forEachIndexed { index, linearLayout ->
                    if(index in item.documents.indices) {
                        val model = item.documents[index]
                        linearLayout.findViewById<TextView>(R.id.tvName).text = model.name
                        // The click listener is replaced on every bind and captures this bind's
                        // item.
                        linearLayout.bindClick {
                            // The document is resolved by the view's current position in the container.
                            val viewIndex = (it.parent as? ViewGroup)?.indexOfChild(it) ?: -1
                            // The index is -1 when the row has no ViewGroup parent, and any index
                            // outside the documents is ignored.
                            if(viewIndex !in item.documents.indices) return@bindClick
                            documentClick(item.documents[viewIndex])
                        }
                        linearLayout.visible()
                    } else {
                        linearLayout.gone()
                    }
                }
            }
        }

    }
}
