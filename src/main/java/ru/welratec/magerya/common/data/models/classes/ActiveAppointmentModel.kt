/*
 * Carries the identifiers, status and scheme of the current appointment and serializes them to a
 * Parcel. The nullable representative id is guarded by a presence int. Status and appointment type
 * are written through their own writeToParcel and read back via their parcelable creators.
 */
package ru.welratec.magerya.common.data.models.classes

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

import ru.welratec.magerya.common.data.models.enums.AppointmentStatus
import ru.welratec.magerya.common.data.models.enums.SchemeTypes

data class ActiveAppointmentModel(
        val id: Long,
        val patientId: Long,
        val representativeId: Long?,
        val chatRoomId: Long,
        val status: AppointmentStatus,
        val appointmentType: SchemeTypes,
        val visitTypeScheme: Int
): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeLong(patientId)
        // A 1 before the long marks a present representative id. A null id writes only the 0 with
        // no long after it, which is what the reader's check on that int expects.
        if (representativeId != null) {
            parcel.writeInt(1)
            parcel.writeLong(representativeId)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeLong(chatRoomId)
        status.writeToParcel(parcel, flags)
        appointmentType.writeToParcel(parcel, flags)
        parcel.writeInt(visitTypeScheme)
    }

    companion object CREATOR : Parcelable.Creator<ActiveAppointmentModel> {
        override fun createFromParcel(parcel: Parcel): ActiveAppointmentModel {
            // Positional arguments must stay in the writer's order: id, patientId, the optional
            // representativeId, chatRoomId, status, type, visitTypeScheme. Swapping the two
            // leading readLong calls would silently exchange id and patientId.
            return ActiveAppointmentModel(
                    parcel.readLong(),
                    parcel.readLong(),
                    if (parcel.readInt() == 0) null else parcel.readLong(),
                    parcel.readLong(),
                    parcelableCreator<AppointmentStatus>().createFromParcel(parcel),
                    parcelableCreator<SchemeTypes>().createFromParcel(parcel),
                    parcel.readInt()

            )
        }

        override fun newArray(size: Int): Array<ActiveAppointmentModel?> {
            return arrayOfNulls(size)
        }
    }
}
