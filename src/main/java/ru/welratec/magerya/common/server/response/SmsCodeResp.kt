/*
 * Holds an SMS code and delay from JSON; either may be absent or null.
 */
package ru.welratec.magerya.common.server.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SmsCodeResp(
  @Json(name = "code") val code: String?,
  @Json(name = "delay") val delay: Int?
)
