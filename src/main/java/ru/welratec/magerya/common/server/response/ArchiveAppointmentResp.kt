/*
 * Holds one archived appointment as decoded from JSON by Moshi, and makes it Parcelable so it can
 * be passed between Android components. The Parcel constructor reads the thirteen fields in
 * exactly the order writeToParcel writes them, so adding or moving a field means changing both in
 * step. Booleans travel as ints, and strings travel as Parcel strings.
 */
package ru.welratec.magerya.common.server.response

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ArchiveAppointmentResp(
    @Json(name = "branch") val branch: String,
    @Json(name = "ultrasound") val ultrasound: Boolean,
    @Json(name = "psychology") val psychology: Boolean,
    @Json(name = "doctor_full_name") val doctorFullName: String,
    @Json(name = "doctor_specialty") val doctorSpecialty: String?,
    @Json(name = "doctor_avatar") val doctorAvatar: String?,
    @Json(name = "start_time") val startTime: String?,
    @Json(name = "visit_type") val visitType: String?,
    @Json(name = "patient_full_name") val patientFullName: String,
    @Json(name = "is_child") val isChild: Boolean,
    @Json(name = "status") val status: String,
    @Json(name = "awaiting_analysis") val awaitingAnalysis: Boolean,
    @Json(name = "manipulation") val manipulation: String?
) : Parcelable {
    /**
     * The !! reads match the non-null properties. A parcel holding null in one of those slots
     * throws NullPointerException here.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()!!,
        parcel.readInt() != 0,
        parcel.readString()!!,
        parcel.readInt() != 0,
        parcel.readString()
    )

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(branch)
        out.writeInt(if (ultrasound) 1 else 0)
        out.writeInt(if (psychology) 1 else 0)
        out.writeString(doctorFullName)
        // Nullable strings need no extra flag, unlike price in AppointmentServiceResp, because
        // Parcel.writeString accepts null and readString returns it.
        out.writeString(doctorSpecialty)
        out.writeString(doctorAvatar)
        out.writeString(startTime)
        out.writeString(visitType)
        out.writeString(patientFullName)
        out.writeInt(if (isChild) 1 else 0)
        out.writeString(status)
        out.writeInt(if (awaitingAnalysis) 1 else 0)
        out.writeString(manipulation)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ArchiveAppointmentResp> =
            object : Parcelable.Creator<ArchiveAppointmentResp> {
                override fun createFromParcel(parcel: Parcel) = ArchiveAppointmentResp(parcel)

                override fun newArray(size: Int): Array<ArchiveAppointmentResp?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
