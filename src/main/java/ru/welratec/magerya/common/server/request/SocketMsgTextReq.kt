package ru.welratec.magerya.common.server.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The message body of a chat text sent over the socket (SocketMsgReq.message).
 */
@JsonClass(generateAdapter = true)
data class SocketMsgTextReq(
    @Json(name = "text") val text: String
)
