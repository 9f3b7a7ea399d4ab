/*
 * Carries a single nullable form URL through a Parcel. writeToParcel writes it as one string, and
 * the Parcel constructor reads that string back, with null surviving the round trip.
 */
package ru.welratec.magerya.common.data.models.classes

import android.os.Parcel
import android.os.Parcelable

data class AppointmentCreationModel(
        val formUrl: String?) : Parcelable {
    constructor(source: Parcel) : this(
            source.readString()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(formUrl)
        }
    }

    companion object {
        /**
         * Static field that the Parcelable framework uses to rebuild instances.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<AppointmentCreationModel> = object : Parcelable.Creator<AppointmentCreationModel> {
            override fun createFromParcel(source: Parcel): AppointmentCreationModel = AppointmentCreationModel(source)
            override fun newArray(size: Int): Array<AppointmentCreationModel?> = arrayOfNulls(size)
        }
    }
}
