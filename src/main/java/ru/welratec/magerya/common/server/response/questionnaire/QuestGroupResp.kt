/*
 * Holds one questionnaire group: its key, name, order and question list, each read from the
 * same-named JSON key.
 */
package ru.welratec.magerya.common.server.response.questionnaire

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class QuestGroupResp(
    @Json(name = "key") val key: String,
    @Json(name = "name") val name: String,
    @Json(name = "order") val order: Int,
    @Json(name = "questions") val questions: List<QuestItemResp>
)
