/*
 * Holds one chat message row with id, text, date text and documents, and answers a diffing list's
 * two questions: is an update the same message (by id), and did any shown field change.
 */
package ru.welratec.magerya.ui.delegates.chat

import ru.mellevia.core.ui.adapters.base.DiffItem

data class ChatOpponentMessageUIModel(
        val id: Long,
        val message: String,
        val date: String,
        val documents: List<ChatDocumentUIModel>
) : DiffItem {

    override fun areItemsTheSame(newItem: DiffItem): Boolean =
            newItem is ChatOpponentMessageUIModel && id == newItem.id

    /**
     * Attachments must match one-to-one in order, each by identity and content. Both lists empty
     * counts as equal, while lists of sizes 2 and 3 fail before any element is checked.
     */
    override fun areContentsTheSame(newItem: DiffItem): Boolean =
            newItem is ChatOpponentMessageUIModel
                    && documents.size == newItem.documents.size
                    && !(0 until documents.size).any { !documents[it].areItemsTheSame(newItem.documents[it]) || !documents[it].areContentsTheSame(newItem.documents[it]) }
                    && id == newItem.id
                    && message == newItem.message
                    && date == newItem.date
}
