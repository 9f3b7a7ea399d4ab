/*
 * Carries one appointment service between screens as a Parcelable. writeToParcel flattens it, and
 * the CREATOR companion rebuilds it through the private parcel constructor. isOnlineType derives
 * the online flag from the raw type string, so no enum is stored.
 */
package ru.welratec.magerya.common.data.models.classes

import android.os.Parcel
import android.os.Parcelable
import ru.welratec.magerya.common.data.models.enums.AppointmentRequestType

/**
 * An appointment type offered by a doctor or branch: its type code (an AppointmentRequestType
 * value), the service's name and its price, which the server may leave out.
 */
data class AppointmentServiceModel(
    val type: String,
    val serviceName: String,
    val price: Double?
) : Parcelable {

    /**
     * True only when type equals ONLINE's value exactly; the comparison is case-sensitive, so any
     * other code or spelling gives false.
     */
    val isOnlineType: Boolean get() = type == AppointmentRequestType.ONLINE.value

    /**
     * Reads fields in the order writeToParcel writes them; price follows a 1/0 presence flag.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        if (parcel.readInt() == 0) null else parcel.readDouble()
    )

    /**
     * type and serviceName are written first and must be non-null, since the constructor reads
     * them back with !!.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeString(type)
        writeString(serviceName)
        // Example: a price of 1500.0 writes 1 and then 1500.0, while a null price writes only 0
        // and the constructor then reads no double.
        price?.let {
            writeInt(1)
            writeDouble(it)
        } ?: writeInt(0)
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    override fun describeContents(): Int = 0

    /**
     * Named CREATOR so that Android's Parcelable machinery finds it as the class's static CREATOR
     * field.
     */
    companion object CREATOR : Parcelable.Creator<AppointmentServiceModel> {
        override fun createFromParcel(parcel: Parcel): AppointmentServiceModel = AppointmentServiceModel(parcel)
        override fun newArray(size: Int): Array<AppointmentServiceModel?> = arrayOfNulls(size)
    }
}
