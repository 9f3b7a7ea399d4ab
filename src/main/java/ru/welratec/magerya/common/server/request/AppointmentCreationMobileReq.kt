/*
 * Holds the body of a mobile appointment creation request, which Moshi converts to JSON with
 * snake_case keys.
 */
package ru.welratec.magerya.common.server.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Only branchId, type and contractorIsPatient are non-null, and the JSON key "child" maps to
 * childrenConsultation.
 */
@JsonClass(generateAdapter = true)
data class AppointmentCreationMobileReq(
        @Json(name = "branch_id") val branchId: Long,
        @Json(name = "doctor_id") val doctorId: Long?,
        @Json(name = "start_time") val startTime: String?,
        @Json(name = "type") val type: String,
        @Json(name = "child") val childrenConsultation: Boolean?,
        @Json(name = "ward_id") val wardId: Long?,
        @Json(name = "manipulation_id") val manipulationId: Long?,
        @Json(name = "contractor") val contractor: ContractorReq?,
        @Json(name = "contractor_is_patient") val contractorIsPatient: Boolean,
        @Json(name = "payment_type") val paymentType: String?
)
