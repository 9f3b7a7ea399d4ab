/*
 * Carries the five values of a quick-reception appointment request; @Json ties each property to a
 * JSON key, so childrenConsultation travels as "child".
 */
package ru.welratec.magerya.common.server.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AppointmentRequestQuickReceptionReq(
        @Json(name = "type") val type: String,
        @Json(name = "branch_id") val branchId: Long,
        @Json(name = "name") val name: String,
        @Json(name = "phone") val phone: String,
        @Json(name = "child") val childrenConsultation: Boolean
)
