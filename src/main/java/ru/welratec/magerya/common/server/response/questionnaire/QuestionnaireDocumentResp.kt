package ru.welratec.magerya.common.server.response.questionnaire

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import ru.welratec.magerya.common.data.models.classes.questionnaire.QuestionnaireDocumentModel

/**
 * Root payload; groups is required and may not be JSON null.
 * Moshi decodes this with the generated adapter, which requires "groups" to be present and
 * non-null.
 */
@JsonClass(generateAdapter = true)
data class QuestionnaireDocumentResp (
    @Json(name = "groups") val groups: List<QuestGroupResp>
)


fun QuestionnaireDocumentResp.toModel() = QuestionnaireDocumentModel(groups.toModel())
