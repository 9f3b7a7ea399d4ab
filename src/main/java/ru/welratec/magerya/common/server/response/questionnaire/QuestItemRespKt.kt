/*
 * Turns a question response into its model, splitting the raw answer string by answer type and
 * mapping the type string to a field type. A null answer becomes an empty string before any
 * parsing, and any unmatched type falls back to a plain text answer and the string field type.
 */
package ru.welratec.magerya.common.server.response.questionnaire

import ru.welratec.magerya.common.data.models.classes.questionnaire.QuestItemModel
import ru.welratec.magerya.common.data.models.classes.questionnaire.QuestionnaireAnswerModel
import ru.welratec.magerya.common.ui.views.TextInputFieldView
import ru.welratec.magerya.common.ui.views.TextInputFieldView.FieldTypes
import ru.welratec.magerya.common.util.DateUtils

fun QuestItemResp.toModel() = QuestItemModel(
  order,
  unit,
  title,
  when {
    answerType == TextInputFieldView.FieldTypes.DATE.value -> QuestionnaireAnswerModel(dateText = DateUtils.parseQuestDate(answer ?: ""))
    answerType == TextInputFieldView.FieldTypes.TIME.value -> QuestionnaireAnswerModel(timeText = (answer ?: ""))
    answerType == TextInputFieldView.FieldTypes.DATETIME.value -> {
      // The parsed map is keyed by pattern; a missing date or time part becomes an empty string.
      val map = DateUtils.parseQuestDateTime(answer ?: "")
      QuestionnaireAnswerModel(
        dateText = map.get("dd.MM.yyyy") ?: "",
        timeText = map.get("HH:mm") ?: ""
      )
    }
    else -> QuestionnaireAnswerModel(answerText = (answer ?: ""))
  },
  required,
  when (answerType) {
    "date" -> FieldTypes.DATE
    "time" -> FieldTypes.TIME
    "float" -> FieldTypes.FLOAT
    "datetime" -> FieldTypes.DATETIME
    "integer" -> FieldTypes.INTEGER
    else -> FieldTypes.STRING
  },
  description,
  doctorTitle
)

fun List<QuestItemResp>.toModel() = map { it.toModel() }.toMutableList()
