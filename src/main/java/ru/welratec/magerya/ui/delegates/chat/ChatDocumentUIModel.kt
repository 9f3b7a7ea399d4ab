/*
 * Holds an attachment's name and url, and any two documents match as the same diff item while
 * contents compare with data-class equality.
 */
package ru.welratec.magerya.ui.delegates.chat

import ru.mellevia.core.ui.adapters.base.DiffItem

data class ChatDocumentUIModel(
    val name: String,
    val url: String
) : DiffItem {
    override fun areItemsTheSame(newItem: DiffItem): Boolean {
        return newItem is ChatDocumentUIModel
    }

    override fun areContentsTheSame(newItem: DiffItem): Boolean {
        return this == newItem
    }
}
