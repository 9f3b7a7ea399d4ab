/*
 * Holds one active appointment record from the server, mapping snake_case JSON keys to properties
 * and passing between Android components as a Parcelable; only representativeId and
 * visitTypeScheme may be null.
 */
package ru.welratec.magerya.common.server.response

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
data class ActiveAppointmentResp(
    @Json(name = "id")
    val id: Long,
    @Json(name = "patient_id")
    val patientId: Long,
    @Json(name = "representative_id")
    val representativeId: Long?,
    @Json(name = "chat_room_id")
    val chatRoomId: Long,
    @Json(name = "status")
    val status: String,
    @Json(name = "scheme")
    val scheme: Int,
    @Json(name = "visit_type_scheme")
    val visitTypeScheme: Int?,
) : Parcelable
