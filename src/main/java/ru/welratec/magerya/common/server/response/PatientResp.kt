/*
 * Holds patient data that Moshi reads from JSON and that Android components pass to each other as
 * a Parcelable. The Parcel constructor and writeToParcel must stay in step. They use the same
 * field order, and isChild, a nullable Boolean, is stored as a presence int followed by a value
 * int.
 */
package ru.welratec.magerya.common.server.response

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A patient (the account holder or a ward). Only id and the two names are required.
 */
@JsonClass(generateAdapter = true)
data class PatientResp(
    @Json(name = "id") val id: Long,
    @Json(name = "first_name") val firstName: String,
    @Json(name = "last_name") val lastName: String,
    @Json(name = "patronymic") val patronymic: String?,
    @Json(name = "birthdate") val birthDate: String?,
    @Json(name = "is_child") val isChild: Boolean?
) : Parcelable {

    /**
     * Reads fields in the order writeToParcel writes them. isChild follows a 1/0 presence flag.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt() != 0
    )

    /**
     * The types of firstName and lastName do not allow null, so they are always written, which
     * lets the reading constructor use !!.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(id)
        out.writeString(firstName)
        out.writeString(lastName)
        out.writeString(patronymic)
        out.writeString(birthDate)
        // true is written as 1 then 1, false as 1 then 0, and null as a single 0, so a null takes
        // one int fewer.
        isChild?.let {
            out.writeInt(1)
            out.writeInt(if (it) 1 else 0)
        } ?: out.writeInt(0)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PatientResp> =
            object : Parcelable.Creator<PatientResp> {
                override fun createFromParcel(parcel: Parcel) = PatientResp(parcel)

                override fun newArray(size: Int): Array<PatientResp?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
