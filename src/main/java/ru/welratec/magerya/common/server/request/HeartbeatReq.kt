/*
 * Heartbeat message whose only field, type, defaults to "heartbeat".
 */
package ru.welratec.magerya.common.server.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HeartbeatReq(
    @Json(name = "type")
    val type: String = "heartbeat"
)
