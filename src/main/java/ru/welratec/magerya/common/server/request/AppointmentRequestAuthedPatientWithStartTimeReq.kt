/*
 * Holds an appointment request whose four values are all required; each @Json annotation gives the
 * snake_case key its Moshi adapter uses.
 */
package ru.welratec.magerya.common.server.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AppointmentRequestAuthedPatientWithStartTimeReq(
        @Json(name = "branch_id") val branchId: Long,
        @Json(name = "doctor_id") val doctorId: Long,
        @Json(name = "start_time") val startTime: String,
        @Json(name = "type") val type: String
)
