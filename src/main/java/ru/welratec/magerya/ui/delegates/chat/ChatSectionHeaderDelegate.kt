/*
 * Draws a chat date header row. The delegate claims ChatSectionHeaderUIModel items and inflates
 * the header layout, and its holder writes the model's title into the single text view on every
 * bind.
 */
package ru.welratec.magerya.ui.delegates.chat

import android.view.LayoutInflater
import android.view.ViewGroup
import ru.mellevia.core.ui.adapters.base.BaseDelegate
import ru.mellevia.core.ui.adapters.base.BaseViewHolder
import ru.mellevia.core.ui.adapters.base.DiffItem
import ru.welratec.magerya.databinding.ItemChatSectionHeaderBinding

/**
 * The date header between the chat's messages. StickyHeaderDecoration finds these rows by their
 * ViewHolder type.
 */
class ChatSectionHeaderDelegate : BaseDelegate<ChatSectionHeaderUIModel>() {

    override fun isForViewType(item: DiffItem, items: List<DiffItem>, position: Int): Boolean {
        return item is ChatSectionHeaderUIModel
    }

    override fun onCreateViewHolder(parent: ViewGroup) = ViewHolder(
        ItemChatSectionHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    )

    inner class ViewHolder(private val binding: ItemChatSectionHeaderBinding) :
        BaseViewHolder<ChatSectionHeaderUIModel>(binding.root) {

        override fun bind(item: ChatSectionHeaderUIModel) {
            super.bind(item)
            // The title is set on every bind because a holder is reused between headers with
            // different titles.
            binding.tvTitle.text = item.title
        }
    }
}
