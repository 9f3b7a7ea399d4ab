package ru.welratec.magerya.common.server.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Sign-up's answer for a phone the server does not know: the token that registration goes on with.
 */
@JsonClass(generateAdapter = true)
data class TokenNotRecognizedResp(
    @Json(name = "registration_token") val token: String
)
