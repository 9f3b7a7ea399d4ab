/*
 * Holds one question: its display data, the user's answer, and the input field type that decides
 * how the answer is converted.
 */
package ru.welratec.magerya.common.data.models.classes.questionnaire

import ru.welratec.magerya.common.ui.views.TextInputFieldView

class QuestItemModel(
        val order: Int,
        val unit: String?,
        val title: String,
        var answerModel: QuestionnaireAnswerModel,
        val required: Boolean,
        val answerType: TextInputFieldView.FieldTypes,
        val description: String,
        val doctorTitle: String = ""
)
