/*
 * Holds one named, ordered group of questionnaire questions as four required JSON fields, which
 * the matching adapter reads and writes.
 */
package ru.welratec.magerya.common.server.request.questionnaire

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class QuestGroupReq (
    @Json(name = "key")
    val key: String,

    @Json(name = "name")
    val name: String,

    @Json(name = "order")
    val order: Int,

    @Json(name = "questions")
    val questions: List<QuestItemReq>
)
