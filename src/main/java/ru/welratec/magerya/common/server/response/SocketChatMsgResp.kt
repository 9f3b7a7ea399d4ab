/*
 * Wraps a ChatMsgResp that arrives under the JSON key message.
 */
package ru.welratec.magerya.common.server.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SocketChatMsgResp(
  @Json(name = "message") val message: ChatMsgResp
)
