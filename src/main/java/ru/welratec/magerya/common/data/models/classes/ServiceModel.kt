/*
 * Describes a priced service and carries it across Android Parcels. The constructor reads fields
 * in the exact order that writeToParcel writes them. isOnlineType compares the raw type string
 * against the ONLINE request type value.
 */
package ru.welratec.magerya.common.data.models.classes

import android.os.Parcel
import android.os.Parcelable

import ru.welratec.magerya.common.data.models.enums.AppointmentRequestType

data class ServiceModel(
    val id: Long,
    val type: String,
    val category: String,
    val name: String,
    val description: String,
    val price: Double?,
    val ordering: Int,
    val isAppointment: Boolean
) : Parcelable {
    /**
     * The four strings are asserted non-null with !!, so a null string in the Parcel throws. The
     * price is read only when its preceding flag is non-zero.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        if (parcel.readInt() == 0) null else parcel.readDouble(),
        parcel.readInt(),
        parcel.readInt() != 0
    )

    /**
     * Uses exact string equality, so any difference in case or spacing counts as not online.
     */
    fun isOnlineType() = type == AppointmentRequestType.ONLINE.value

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(type)
        parcel.writeString(category)
        parcel.writeString(name)
        parcel.writeString(description)
        // The 1/0 flag lets a null price round-trip. For example, null writes only 0, and 12.5
        // writes 1 and then 12.5.
        if (price != null) {
            parcel.writeInt(1)
            parcel.writeDouble(price)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeInt(ordering)
        // The Boolean is stored as an int, and any non-zero value reads back as true.
        parcel.writeInt(if (isAppointment) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR makes it the creator that Android looks up.
     */
    companion object CREATOR : Parcelable.Creator<ServiceModel> {
        override fun createFromParcel(parcel: Parcel): ServiceModel {
            return ServiceModel(parcel)
        }

        override fun newArray(size: Int): Array<ServiceModel?> {
            return arrayOfNulls(size)
        }
    }
}
