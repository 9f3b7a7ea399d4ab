/*
 * Holds an id and a list of manipulation infos, and parcels them as the id, then the list size,
 * then each item in order. The Parcel constructor reads the size first and calls the
 * ManipulationInfoModel creator that many times.
 */
package ru.welratec.magerya.common.data.models.classes

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

data class AppointmentManipulationModel(
        val id: Long,
        val manipulationInfos: List<ManipulationInfoModel>) : Parcelable {
    constructor(source: Parcel) : this(
            source.readLong(),
            List(source.readInt()) { parcelableCreator<ManipulationInfoModel>().createFromParcel(source) }
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeLong(id)
            // The count goes before the items so the reader knows how many to read. An empty list
            // writes 0 and no items.
            writeInt(manipulationInfos.size)
            manipulationInfos.forEach { it.writeToParcel(this, flags) }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AppointmentManipulationModel> = object : Parcelable.Creator<AppointmentManipulationModel> {
            override fun createFromParcel(source: Parcel): AppointmentManipulationModel = AppointmentManipulationModel(source)
            override fun newArray(size: Int): Array<AppointmentManipulationModel?> = arrayOfNulls(size)
        }
    }
}
