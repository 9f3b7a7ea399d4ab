/*
 * Parcelable form of an archived visit, so it can be handed between screens. Booleans are stored
 * as 1 or 0 and restored by testing for non-zero. Enums are stored by name and restored with
 * valueOf. The private constructor reads every field in writeToParcel's exact order. branch,
 * doctorFullName and patientFullName are read back with !!, which their non-null types satisfy on
 * the writing side.
 */
package ru.welratec.magerya.common.data.models.classes

import android.os.Parcel
import android.os.Parcelable

import org.joda.time.DateTime

import ru.welratec.magerya.common.data.models.enums.AppointmentRequestType
import ru.welratec.magerya.common.data.models.enums.AppointmentStatus

/**
 * A past appointment as ArchiveAppointmentMapper builds it from ArchiveAppointmentResp: the branch
 * and doctor are kept as the plain strings the archive route sends.
 */
data class ArchiveAppointmentModel(
    val branch: String,
    val ultrasound: Boolean,
    val psychology: Boolean,
    val doctorFullName: String,
    val doctorSpecialty: String?,
    val doctorAvatar: String?,
    val startTime: DateTime?,
    val visitType: AppointmentRequestType,
    val patientFullName: String,
    val isChild: Boolean,
    val status: AppointmentStatus,
    val awaitingAnalysis: Boolean,
    val manipulation: String?
) : Parcelable {

    /**
     * Reads fields in exactly the order writeToParcel writes them.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString(),
        parcel.readSerializable() as DateTime?,
        AppointmentRequestType.valueOf(parcel.readString()!!),
        parcel.readString()!!,
        parcel.readInt() != 0,
        AppointmentStatus.valueOf(parcel.readString()!!),
        parcel.readInt() != 0,
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        // First field written, so it must stay the first read in the constructor.
        writeString(branch)
        // Example: ultrasound true writes 1, and readInt() != 0 turns it back into true; any
        // non-zero int would also read as true.
        writeInt(if (ultrasound) 1 else 0)
        writeInt(if (psychology) 1 else 0)
        writeString(doctorFullName)
        // doctorSpecialty and doctorAvatar may be null, and the constructor reads them with plain
        // readString, keeping the null.
        writeString(doctorSpecialty)
        writeString(doctorAvatar)
        // Java serialization carries the DateTime; a null startTime comes back as null.
        writeSerializable(startTime)
        // Enums travel by name and are restored with valueOf.
        writeString(visitType.name)
        // Must sit between visitType and isChild, matching the constructor's read order.
        writeString(patientFullName)
        writeInt(if (isChild) 1 else 0)
        // On the reading side, AppointmentStatus.valueOf throws IllegalArgumentException for any
        // name the enum does not contain.
        writeString(status.name)
        writeInt(if (awaitingAnalysis) 1 else 0)
        // The one trailing nullable string; a null here is read back as null.
        writeString(manipulation)
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    override fun describeContents(): Int = 0

    /**
     * Named CREATOR so that Android's Parcelable machinery finds it as the static CREATOR field.
     */
    companion object CREATOR : Parcelable.Creator<ArchiveAppointmentModel> {
        override fun createFromParcel(parcel: Parcel): ArchiveAppointmentModel = ArchiveAppointmentModel(parcel)
        override fun newArray(size: Int): Array<ArchiveAppointmentModel?> = arrayOfNulls(size)
    }
}
