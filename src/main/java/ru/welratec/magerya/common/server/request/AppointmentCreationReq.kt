/*
 * Holds a shorter appointment creation request for Moshi, with name and phone in place of
 * contractor and payment data.
 */
package ru.welratec.magerya.common.server.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AppointmentCreationReq(
        @field:Json(name = "branch_id") val branchId: Long,
        @field:Json(name = "doctor_id") val doctorId: Long?,
        @field:Json(name = "start_time") val startTime: String?,
        @field:Json(name = "type") val type: String,
        @field:Json(name = "name") val name: String?,
        @field:Json(name = "phone") val phone: String?,
        @field:Json(name = "child") val childrenConsultation: Boolean?
)
