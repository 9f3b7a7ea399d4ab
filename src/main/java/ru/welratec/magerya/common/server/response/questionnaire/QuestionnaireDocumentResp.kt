package ru.welratec.magerya.common.server.response.questionnaire

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Root payload; groups is required and may not be JSON null.
 */
@JsonClass(generateAdapter = true)
class  QuestionnaireDocumentResp(
		@Json(name = "groups") val groups:List<QuestGroupResp>
)
