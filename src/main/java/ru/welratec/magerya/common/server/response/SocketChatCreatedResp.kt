/*
 * Wraps a ChatResp that arrives under the JSON key chat_room.
 */
package ru.welratec.magerya.common.server.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SocketChatCreatedResp(
  @Json(name = "chat_room") val chat: ChatResp
)
