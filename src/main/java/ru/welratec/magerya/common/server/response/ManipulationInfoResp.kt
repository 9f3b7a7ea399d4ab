/*
 * Holds one manipulation request, read from JSON under the @Json key names and passed between
 * Android components as a Parcelable. A Parcel is read back in sequence with no keys, so
 * writeToParcel and Creator.createFromParcel must handle the fields in the same order. createdBy
 * is nested by delegating to DoctorResp's own writeToParcel and CREATOR.
 */
package ru.welratec.magerya.common.server.response

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ManipulationInfoResp(
    @Json(name = "id_request")
    val id: Long,
    @Json(name = "manipulation_name")
    val manipulationName: String,
    @Json(name = "manipulation_code")
    val manipulationCode: String,
    @Json(name = "payment_status")
    val paymentStatus: String,
    @Json(name = "visit_type")
    val visitType: String,
    @Json(name = "payment_type")
    val paymentType: String?,
    @Json(name = "created_by")
    val createdBy: DoctorResp,
    @Json(name = "status")
    val status: String
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeLong(id)
            writeString(manipulationName)
            writeString(manipulationCode)
            writeString(paymentStatus)
            writeString(visitType)
            // paymentType may be null; writeString accepts null and readString returns it as null,
            // so it is the only string read back without !!.
            writeString(paymentType)
            // DoctorResp is written in place between paymentType and status, so DoctorResp.CREATOR
            // reads its fields from the same position.
            createdBy.writeToParcel(this, flags)
            writeString(status)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<ManipulationInfoResp> {
        override fun createFromParcel(parcel: Parcel): ManipulationInfoResp {
            // Every non-null string is asserted with !!, so a parcel holding null in one of those
            // slots throws NullPointerException.
            return ManipulationInfoResp(
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                DoctorResp.CREATOR.createFromParcel(parcel),
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<ManipulationInfoResp?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ManipulationInfoResp> = Creator()
    }
}
