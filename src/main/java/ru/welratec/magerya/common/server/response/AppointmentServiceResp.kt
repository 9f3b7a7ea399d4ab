/*
 * Carries one service line of an appointment, filled from JSON by the Moshi adapter that is
 * generated for it, and lets it cross Android process or component boundaries as a Parcel. The
 * Parcel constructor must read the fields in the same order that writeToParcel writes them, and
 * CREATOR is how Android rebuilds the object.
 */
package ru.welratec.magerya.common.server.response

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AppointmentServiceResp(
    @Json(name = "type") val type: String,
    @Json(name = "name") val serviceName: String,
    @Json(name = "price") val price: Double?
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        if (parcel.readInt() == 0) null else parcel.readDouble()
    )

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(type)
        out.writeString(serviceName)
        price?.let {
            out.writeInt(1)
            out.writeDouble(it)
        } ?: out.writeInt(0)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AppointmentServiceResp> =
            object : Parcelable.Creator<AppointmentServiceResp> {
                override fun createFromParcel(parcel: Parcel) = AppointmentServiceResp(parcel)

                override fun newArray(size: Int): Array<AppointmentServiceResp?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
