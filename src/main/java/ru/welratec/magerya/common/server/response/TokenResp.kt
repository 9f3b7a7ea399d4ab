/*
 * Moshi's generated adapter reads this server answer from its one JSON field, the required "token"
 * string.
 */
package ru.welratec.magerya.common.server.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TokenResp(
    @Json(name = "token") val token: String
)
