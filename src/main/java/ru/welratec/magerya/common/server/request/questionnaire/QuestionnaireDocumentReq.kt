/*
 * Wraps a questionnaire's list of question groups as the single required JSON field groups.
 */
package ru.welratec.magerya.common.server.request.questionnaire

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class QuestionnaireDocumentReq (
    @Json(name = "groups")
    val groups: List<QuestGroupReq>,
)
