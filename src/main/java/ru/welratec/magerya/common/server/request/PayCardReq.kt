/*
 * Request whose only field, source, defaults to "mobile".
 */
package ru.welratec.magerya.common.server.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PayCardReq(
    @Json(name = "source")
    val source: String = "mobile"
)
