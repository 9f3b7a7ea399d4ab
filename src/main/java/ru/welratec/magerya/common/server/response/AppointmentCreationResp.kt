/*
 * Carries one nullable string, mapped to the JSON key form_url, with no default.
 */
package ru.welratec.magerya.common.server.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AppointmentCreationResp(
    @Json(name = "form_url") val formUrl: String?
)
