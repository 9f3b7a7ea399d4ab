/*
 * Holds one questionnaire row's data. The list diff treats rows with equal ids as the same item
 * and redraws them when any field, such as status, differs.
 */
package ru.welratec.magerya.ui.delegates.chat

import ru.mellevia.core.ui.adapters.base.DiffItem
import ru.welratec.magerya.common.data.models.enums.QuestionnaireTypes

data class ChatQuestionnaireUiModel(
    val id: Long,
    val status: QuestionnaireTypes,
    val doctorName: String,
    val date: String,
) : DiffItem {
    override fun areItemsTheSame(newItem: DiffItem): Boolean {
        return newItem is ChatQuestionnaireUiModel && id == newItem.id
    }

    override fun areContentsTheSame(newItem: DiffItem): Boolean {
        return this == newItem
    }
}
