/*
 * Describes one appointment as the server returns it. Moshi's generated adapter maps each
 * snake_case JSON key to a property. Non-null properties with no defaults must be present, or
 * parsing throws. Nullable ones accept a missing key or null.
 */
package ru.welratec.magerya.common.server.response

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

/**
 * Parcelize writes every property into a Parcel, so BranchResp, DoctorResp and PatientResp must
 * also be Parcelable.
 */
@Parcelize
@JsonClass(generateAdapter = true)
data class ActualAppointmentResp(
    @Json(name = "id") val id: Long,
    @Json(name = "branch") val branch: BranchResp,
    @Json(name = "doctor") val doctor: DoctorResp,
    @Json(name = "type") val type: String,
    @Json(name = "status") val status: String,
    @Json(name = "payment_status") val paymentStatus: String,
    @Json(name = "payment_type") val paymentType: String?,
    @Json(name = "payment_expiration") val paymentExpiration: String?,
    @Json(name = "start_time") val startTime: String?,
    @Json(name = "amount") val amount: Double?,
    @Json(name = "discount") val discount: Double?,
    @Json(name = "patient") val patient: PatientResp?,
    @Json(name = "appointment_status") val appointmentStatus: String?,
    @Json(name = "is_there_another_appointment") val isThereAnotherAppointment: Boolean,
    @Json(name = "manipulation") val manipulation: String?,
    @Json(name = "added_manipulation_count") val manipulationCount: Int?
) : Parcelable
