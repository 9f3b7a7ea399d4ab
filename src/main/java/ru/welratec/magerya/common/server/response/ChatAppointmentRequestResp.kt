/*
 * Holds three optional strings: start time, visit type and appointment status. They are read from
 * server JSON through the matching Moshi adapter and passed between Android components as a
 * Parcelable.
 */
package ru.welratec.magerya.common.server.response

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ChatAppointmentRequestResp(

    @Json(name = "start_time")
    val startTime: String?,

    @Json(name = "visit_type")
    val visitType: String?,

    @Json(name = "appointment_status")
    val appointmentStatus: String?
) : Parcelable {

    override fun describeContents() = 0

    /**
     * Parcel strings may be null, so each field is written as is and comes back as null in
     * createFromParcel. The read order there must match this write order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(startTime)
        writeString(visitType)
        writeString(appointmentStatus)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ChatAppointmentRequestResp> =
            object : Parcelable.Creator<ChatAppointmentRequestResp> {
                override fun createFromParcel(source: Parcel): ChatAppointmentRequestResp =
                    ChatAppointmentRequestResp(
                        source.readString(),
                        source.readString(),
                        source.readString()
                    )

                override fun newArray(size: Int): Array<ChatAppointmentRequestResp?> =
                    arrayOfNulls(size)
            }
    }
}
