/*
 * Holds a chat list section header. Its String id decides identity, so a changed title alone
 * redraws the header in place.
 */
package ru.welratec.magerya.ui.delegates.chat

import ru.mellevia.core.ui.adapters.base.DiffItem

data class ChatSectionHeaderUIModel(
    val id: String,
    val title: String
) : DiffItem {
    override fun areItemsTheSame(newItem: DiffItem): Boolean {
        return newItem is ChatSectionHeaderUIModel && id == newItem.id
    }
    override fun areContentsTheSame(newItem: DiffItem): Boolean {
        return this == newItem
    }
}
