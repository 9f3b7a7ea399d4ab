/*
 * Holds an appointment request with no start time; branch, doctor and type are all required, under
 * their snake_case @Json keys.
 */
package ru.welratec.magerya.common.server.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AppointmentRequestAuthedPatientWithoutStartTimeReq(
        @Json(name = "branch_id") val branchId: Long,
        @Json(name = "doctor_id") val doctorId: Long,
        @Json(name = "type") val type: String
)
