/*
 * Models one chat message received from the server, with snake_case JSON keys mapped onto Kotlin
 * properties by @Json. ChatMsgRespJsonAdapter reads and writes it, requiring every non-null
 * property and letting text and patient_questionnaire be null or absent.
 */
package ru.welratec.magerya.common.server.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import ru.welratec.magerya.common.server.response.questionnaire.QuestionnaireResp

@JsonClass(generateAdapter = true)
data class ChatMsgResp(@Json(name = "author") val author: Long,
                       @Json(name = "chat_room_id") val chatId: Long,
                       @Json(name = "documents") val documents: List<DocumentResp>,
                       @Json(name = "id") val id: Long,
                       @Json(name = "sending_time") val sendingTime: String,
                       @Json(name = "text") val text: String?,
                       @Json(name = "patient_questionnaire") val questionnaire: QuestionnaireResp?)
