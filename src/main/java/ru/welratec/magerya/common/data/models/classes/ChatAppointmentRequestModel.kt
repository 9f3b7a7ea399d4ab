/*
 * Parcels an optional chat appointment request in which every field may be null. startTime goes
 * through Java serialization, visitType is preceded by an int presence flag, and appointmentStatus
 * is a plain nullable string. The private constructor mirrors writeToParcel step for step.
 */
package ru.welratec.magerya.common.data.models.classes

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

import org.joda.time.DateTime

import ru.welratec.magerya.common.data.models.enums.AppointmentRequestType

data class ChatAppointmentRequestModel(
    val startTime: DateTime? = null,
    val visitType: AppointmentRequestType? = null,
    val appointmentStatus: String? = null
) :
    Parcelable {
    private constructor(parcel: Parcel) : this(
        parcel.readSerializable() as DateTime?,
        if (parcel.readInt() != 0) parcelableCreator<AppointmentRequestType>().createFromParcel(parcel) else null,
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeSerializable(startTime)
        // With visitType null the parcel holds the serialized startTime, the int 0 and the status
        // string, and the reader skips the creator.
        if (visitType != null) {
            writeInt(1)
            visitType.writeToParcel(this, flags)
        } else {
            writeInt(0)
        }
        writeString(appointmentStatus)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<ChatAppointmentRequestModel> {
        override fun createFromParcel(parcel: Parcel): ChatAppointmentRequestModel = ChatAppointmentRequestModel(parcel)
        override fun newArray(size: Int): Array<ChatAppointmentRequestModel?> = arrayOfNulls(size)
    }
}
