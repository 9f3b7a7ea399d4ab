/*
 * Carries the data for creating a ward: a name, a birth date, and optional birth certificate and
 * passport details. It writes them to a Parcel as one long followed by ten strings, and CREATOR
 * reads them back by position.
 */
package ru.welratec.magerya.common.data.models.classes

import android.os.Parcel
import android.os.Parcelable

/**
 * A plain class rather than a data class, so equality is by reference and it has no generated copy
 * or componentN functions.
 */
class WardCreationModel(
    val id: Long,
    val lastName: String,
    val firstName: String,
    val patronymic: String?,
    val birthDate: String,
    val birthCertificate: String?,
    val passportSeries: String?,
    val passportNumber: String?,
    val passportIssuedBy: String?,
    val passportIssuedDate: String?,
    val passportDivisionCode: String?
) : Parcelable {
    override fun describeContents(): Int = 0

    /**
     * writeString accepts null, so the optional fields are written directly, and this order fixes
     * the read order in createFromParcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeString(lastName)
        dest.writeString(firstName)
        dest.writeString(patronymic)
        dest.writeString(birthDate)
        dest.writeString(birthCertificate)
        dest.writeString(passportSeries)
        dest.writeString(passportNumber)
        dest.writeString(passportIssuedBy)
        dest.writeString(passportIssuedDate)
        dest.writeString(passportDivisionCode)
    }

    companion object CREATOR : Parcelable.Creator<WardCreationModel> {
        override fun createFromParcel(parcel: Parcel): WardCreationModel {
            // Arguments map to the constructor by position. Only lastName, firstName and birthDate
            // use !!, because they are the non-null properties, and a null read for any of them
            // throws.
            return WardCreationModel(
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<WardCreationModel?> {
            return arrayOfNulls(size)
        }
    }
}
