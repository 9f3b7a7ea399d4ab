/*
 * Pairs an id and name and carries them across Android Parcels as a long followed by a string.
 */
package ru.welratec.magerya.common.data.models.classes

import android.os.Parcel
import android.os.Parcelable

data class ServiceTypeModel (

    val id: Long = 0,
    val name: String = ""

) : Parcelable {

    /**
     * The read order must match writeToParcel. A null name throws because of !!.
     */
    private constructor(parcel: Parcel) : this(

        parcel.readLong(),
        parcel.readString()!!
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ServiceTypeModel> {
        override fun createFromParcel(parcel: Parcel): ServiceTypeModel {
            return ServiceTypeModel(parcel)
        }

        override fun newArray(size: Int): Array<ServiceTypeModel?> {
            return arrayOfNulls(size)
        }
    }
}
