/*
 * Carries two optional appointment lists, actual and archive, through Android Parcels with
 * hand-written Parcelable code. writeToParcel emits the actual list and then the archive list. The
 * private constructor, reached through CREATOR, reads them back in that same order, so both sides
 * must change together.
 */
package ru.welratec.magerya.common.data.models.classes

import android.os.Parcel
import android.os.Parcelable

data class Appointments(val actual: List<ActualAppointmentModel>?, val archive: List<ArchiveAppointmentModel>?) :
    Parcelable {
    /**
     * Reads the flag first, and 0 gives null without reading a size. Otherwise List(n) calls the
     * item creator n times: the ints 0, 1, 2 followed by two archive items give actual = null and
     * a two-item archive.
     */
    private constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null
        else List(parcel.readInt()) { ActualAppointmentModel.CREATOR.createFromParcel(parcel) },
        if (parcel.readInt() == 0) null
        else List(parcel.readInt()) { ArchiveAppointmentModel.CREATOR.createFromParcel(parcel) }
    )

    // Each list is preceded by a presence flag, then its size and the items themselves.
    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        if (actual == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(actual.size)
            actual.forEach { it.writeToParcel(this, flags) }
        }
        if (archive == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(archive.size)
            archive.forEach { it.writeToParcel(this, flags) }
        }
    }

    override fun describeContents(): Int = 0

    /**
     * Naming the companion CREATOR exposes the static CREATOR field that Parcel unmarshalling
     * looks up.
     */
    companion object CREATOR : Parcelable.Creator<Appointments> {
        override fun createFromParcel(parcel: Parcel): Appointments = Appointments(parcel)
        override fun newArray(size: Int): Array<Appointments?> = arrayOfNulls(size)
    }
}
