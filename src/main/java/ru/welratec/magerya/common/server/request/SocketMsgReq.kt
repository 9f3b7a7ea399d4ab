/*
 * Socket message body: a type string plus a nested text object, serialised through a generated
 * Moshi adapter.
 */
package ru.welratec.magerya.common.server.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SocketMsgReq(
    @Json(name = "type") val type: String,
    @Json(name = "message") val message: SocketMsgTextReq
)
