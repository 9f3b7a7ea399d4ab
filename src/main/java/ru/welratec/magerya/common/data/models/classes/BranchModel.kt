/*
 * Makes a branch Parcelable, so it can travel on its own or embedded in another model's parcel.
 * The private constructor reads the id, the name, the psychology flag and the scheme in
 * writeToParcel's order. A change to one side without the other breaks this class and every model
 * that embeds it, such as AppointmentShortModel.
 */
package ru.welratec.magerya.common.data.models.classes

import android.os.Parcel
import android.os.Parcelable

import ru.welratec.magerya.common.data.models.enums.SchemeTypes

/**
 * A clinic branch as BranchMapper builds it: id, name, whether it is the psychology branch and its
 * appointment scheme. Other models write it inline with writeToParcel and read it back with
 * BranchModel.CREATOR.createFromParcel, so it carries no null marker of its own.
 */
data class BranchModel(
    val id: Long,
    val name: String,
    val isPsychology: Boolean,
    val scheme: SchemeTypes
) : Parcelable {

    /**
     * Field order must mirror writeToParcel.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readString()!!,
        parcel.readInt() != 0,
        SchemeTypes.valueOf(parcel.readString()!!)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        // The id goes first as a Long, so the reading side starts with readLong.
        writeLong(id)
        // name is read back with !!, so it must be written non-null, as its type ensures.
        writeString(name)
        // Stored as 1 or 0; the constructor treats any non-zero int as true.
        writeInt(if (isPsychology) 1 else 0)
        // The scheme travels by its enum name and is restored with valueOf.
        writeString(scheme.name)
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    override fun describeContents(): Int = 0

    /**
     * Also called directly by embedding models such as AppointmentShortModel, which read a branch
     * without any class marker.
     */
    companion object CREATOR : Parcelable.Creator<BranchModel> {
        override fun createFromParcel(parcel: Parcel): BranchModel = BranchModel(parcel)
        override fun newArray(size: Int): Array<BranchModel?> = arrayOfNulls(size)
    }
}
