/*
 * Carries the six values of an appointment request for an unknown patient, including a doctor and
 * a start time kept as text, each under its @Json key.
 */
package ru.welratec.magerya.common.server.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AppointmentRequestUnknownPatientReq(
        @Json(name = "branch_id") val branchId: Long,
        @Json(name = "doctor_id") val doctorId: Long,
        @Json(name = "start_time") val startTime: String,
        @Json(name = "type") val type: String,
        @Json(name = "name") val name: String,
        @Json(name = "phone") val phone: String
)
