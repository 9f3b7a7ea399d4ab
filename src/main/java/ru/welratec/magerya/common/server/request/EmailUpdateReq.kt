/*
 * Request body that sends one email string under the key email.
 */
package ru.welratec.magerya.common.server.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class EmailUpdateReq(
    @Json(name = "email") val email: String
)
