/*
 * Holds a doctor's id and the URL read from the JSON key "webpage".
 */
package ru.welratec.magerya.common.server.response.questionnaire

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class QuestDoctorResp(
    @Json(name = "id") val id: Long,
    @Json(name = "webpage") val url: String
)
