/*
 * Pairs a phone number with a code, sent under the JSON keys phone and code.
 */
package ru.welratec.magerya.common.server.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AuthReq(
        @Json(name = "phone") val phone: String,
        @Json(name = "code") val code: String
)
