/*
 * Parcelable analysis item holding an id, a code and a name; the other analysis models here call
 * its writeToParcel and CREATOR to nest it inline.
 */
package ru.welratec.magerya.common.data.models.classes.analysis

import android.os.Parcel
import android.os.Parcelable

data class AnalysisItemModel (
    val id: Long,
    val code: String,
    val name: String
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(code)
        parcel.writeString(name)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<AnalysisItemModel> {
        override fun createFromParcel(parcel: Parcel): AnalysisItemModel{

            // Fields are read in the order they were written, id then code then name; swapping the
            // two reads would exchange code and name.
            val itemId = parcel.readLong()
            val itemCode = parcel.readString()
            val itemName = parcel.readString()


            return AnalysisItemModel(itemId, itemCode, itemName)
        }

        override fun newArray(size: Int): Array<AnalysisItemModel?> = arrayOfNulls(size)
    }


}
