/*
 * One questionnaire question as JSON carries it; answer_type and doctor_title map to camel-case
 * properties, doctorTitle defaults to empty, unit and answer may be null, and answer is
 * reassignable.
 */
package ru.welratec.magerya.common.server.response.questionnaire

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
class QuestItemResp(
    @Json(name = "order") val order: Int,
    @Json(name = "unit") val unit: String?,
    @Json(name = "title") val title: String,
    @Json(name = "answer") var answer: String?,
    @Json(name = "required") val required: Boolean,
    @Json(name = "answer_type") val answerType: String,
    @Json(name = "description") val description: String,
    @Json(name = "doctor_title") val doctorTitle: String = "",
)
