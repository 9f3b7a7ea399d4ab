/*
 * Holds one appointment as it arrives in a JSON response. Moshi maps each snake_case key to a
 * property, and Parcelable lets the object be passed between Android components. The non-null
 * properties must be present in the JSON, while the nullable ones may be missing or null.
 */
package ru.welratec.magerya.common.server.response

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

/**
 * Parcelize builds the parcel code from the constructor properties, so each nested response type
 * must itself be writable to a parcel.
 */
@Parcelize
@JsonClass(generateAdapter = true)
data class AppointmentResp(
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
        @Json(name = "phone") val patientPhone: String?,
        @Json(name = "name") val patientName: String?,
        @Json(name = "patient") val patient: PatientResp?,
) : Parcelable
