/*
 * Binds a chat message row: the adapter picks this delegate for ChatOpponentMessageUIModel items,
 * each holder inflates an ItemOpponentChatMsgBinding, and bind fills the text, the date and a
 * container of document rows. Document row views stay in the container across rebinds of a
 * recycled holder. More are inflated when a message has more attachments than there are rows, and
 * extra rows are hidden when it has fewer. Taps on a row report the matching document through
 * documentClick.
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
import ru.welratec.magerya.databinding.ItemOpponentChatDocumentBinding
import ru.welratec.magerya.databinding.ItemOpponentChatMsgBinding

class ChatOpponentMessageDelegate(
        val documentClick: ((ChatDocumentUIModel) -> Unit)?
) : BaseDelegate<ChatOpponentMessageUIModel>() {

    override fun isForViewType(item: DiffItem, items: MutableList<DiffItem>, position: Int): Boolean =
            item is ChatOpponentMessageUIModel

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder =
            ViewHolder(ItemOpponentChatMsgBinding.inflate(LayoutInflater.from(parent.context),
                    parent,
                    false))

    inner class ViewHolder(private val binding: ItemOpponentChatMsgBinding) : BaseViewHolder<ChatOpponentMessageUIModel>(binding.root) {

        override fun bind(item: ChatOpponentMessageUIModel) {
            super.bind(item)
            // A blank message hides the text view entirely, and shown text is trimmed of
            // surrounding whitespace.
            binding.tvMsg.toggleVisibility(item.message.isNotBlank())
            binding.tvMsg.text = item.message.trim()
            binding.tvDate.text = item.date
            binding.llDocumentsContainer.toggleVisibility(item.documents.isNotEmpty())
            // Inflate only the missing document views; surplus ones are hidden below
            val needToAdd = item.documents.size - binding.llDocumentsContainer.childCount
            // With 1 existing row and 4 documents, needToAdd is 3; with 3 rows and 1 document it
            // is -2 and nothing is inflated.
            if (needToAdd > 0) {
                for (i in 0 until needToAdd) {
                    val documentBinding = ItemOpponentChatDocumentBinding.inflate(LayoutInflater.from(context),
                            binding.llDocumentsContainer,
                            false)
                    binding.llDocumentsContainer.addView(documentBinding.root)
                }
            }
            // Every child is cast to LinearLayout, so the document item's root must stay a
            // LinearLayout or bind throws. Child i shows documents[i] because rows are only
            // appended.
            binding.llDocumentsContainer.children.map { it as LinearLayout }.forEachIndexed { index, linearLayout ->
                if (index in (0 until item.documents.size)) {
                    linearLayout.findViewById<TextView>(R.id.tvName).text = item.documents[index].name
                    linearLayout.bindClick {
                        // The index is read from the clicked view's position at tap time instead
                        // of being captured. A view with no ViewGroup parent yields -1, and the
                        // tap is dropped.
                        val indexOfChild = (it.parent as? ViewGroup)?.indexOfChild(it) ?: -1
                        if (indexOfChild in (0 until item.documents.size)) {
                            documentClick?.invoke(item.documents[indexOfChild])
                        }
                    }
                    linearLayout.visible()
                } else {
                    // Hidden rows stay attached, so a later bind with more documents reuses them
                    // without inflating.
                    linearLayout.gone()
                }
            }
        }
    }
}
