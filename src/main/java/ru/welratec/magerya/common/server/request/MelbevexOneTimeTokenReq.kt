package ru.welratec.magerya.common.server.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The one-time key the calls client got from its login, sent to exchange it for a token.
 */
@JsonClass(generateAdapter = true)
data class MelbevexOneTimeTokenReq(
    @Json(name = "key") val key: String
)
