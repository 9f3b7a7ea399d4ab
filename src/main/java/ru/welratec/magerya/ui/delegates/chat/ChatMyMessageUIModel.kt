/*
 * Holds one chat message row (id, text, date text and attached documents) and tells a diffing list
 * whether an update is the same message and whether anything shown in it changed.
 */
package ru.welratec.magerya.ui.delegates.chat

import ru.mellevia.core.ui.adapters.base.DiffItem

data class ChatMyMessageUIModel(
        val id: Long,
        val message: String,
        val date: String,
        val documents: List<ChatDocumentUIModel>
) : DiffItem {

    override fun areItemsTheSame(newItem: DiffItem): Boolean =
            newItem is ChatMyMessageUIModel && id == newItem.id

    /**
     * Documents are compared pairwise by position, so reordered attachments count as a change and
     * two empty lists pass; old [a, b] against new [a, b'] with b' differing in content gives
     * false.
     */
    override fun areContentsTheSame(newItem: DiffItem): Boolean =
            newItem is ChatMyMessageUIModel
                    && documents.size == newItem.documents.size
                    && !(0 until documents.size).any { !documents[it].areItemsTheSame(newItem.documents[it]) || !documents[it].areContentsTheSame(newItem.documents[it]) }
                    && id == newItem.id
                    && message == newItem.message
                    && date == newItem.date
}
