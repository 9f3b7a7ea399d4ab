/*
 * Converts a question model into a request object. The answer field type picks how the raw answer
 * strings become a typed value, then the descriptive fields are copied onto the request. Lists are
 * mapped item by item, keeping their order.
 */
@file:JvmName("QuestItemModelKt")

package ru.welratec.magerya.common.data.models.classes.questionnaire

import ru.welratec.magerya.common.server.request.questionnaire.QuestItemReq
import ru.welratec.magerya.common.ui.views.TextInputFieldView
import ru.welratec.magerya.common.util.DateUtils

fun QuestItemModel.toReq(): QuestItemReq {
    // Empty text becomes null for time, string, integer and float answers. Date text goes to
    // DateUtils unchanged; for datetime, the date and time are first joined with one space.
    val req = when (answerType) {
        TextInputFieldView.FieldTypes.DATE -> QuestItemReq(answer = DateUtils.formatDate(answerModel.dateText))
        TextInputFieldView.FieldTypes.TIME -> QuestItemReq(answer = answerModel.timeText.ifEmpty { null })
        TextInputFieldView.FieldTypes.DATETIME -> QuestItemReq(answer = DateUtils.formatDateTime(answerModel.dateText + " " + answerModel.timeText))
        TextInputFieldView.FieldTypes.STRING -> QuestItemReq(answer = answerModel.answerText.ifEmpty { null })
        TextInputFieldView.FieldTypes.INTEGER -> QuestItemReq(answer = if (answerModel.answerText.isNotEmpty()) answerModel.answerText.toInt() else null)
        TextInputFieldView.FieldTypes.FLOAT -> QuestItemReq(answer = if (answerModel.answerText.isNotEmpty()) answerModel.answerText.toDouble() else null)
    }
    // Each branch sets only the answer, so all other request fields are assigned here, after the
    // branch.
    req.order = this.order
    req.unit= this.unit
    req.title= this.title
    req.required= this.required
    req.answerType= this.answerType.value
    req.description= this.description
    req.doctorTitle= this.doctorTitle
    return req
}

fun List<QuestItemModel>.toReq() = this.map { it.toReq() }
