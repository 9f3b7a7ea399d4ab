/*
 * Wraps the single ChatResp held under a JSON object's chat_room key.
 */
package ru.welratec.magerya.common.server.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SocketChatUpdatedResp(
    @Json(name = "chat_room")
    val chat: ChatResp
)
