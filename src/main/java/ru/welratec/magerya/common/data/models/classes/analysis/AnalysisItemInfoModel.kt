/*
 * Parcelable that pairs an id and a status string with one analysis item, which its own
 * writeToParcel writes inline after them.
 */
package ru.welratec.magerya.common.data.models.classes.analysis

import android.os.Parcel
import android.os.Parcelable

data class AnalysisItemInfoModel(
    val id: Long,
    val status: String,
    val analysis: AnalysisItemModel
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(status)
        analysis.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<AnalysisItemInfoModel> {
        override fun createFromParcel(parcel: Parcel): AnalysisItemInfoModel{

            // Reads follow the write order: id, then status, then the nested item, which consumes
            // its own id, code and name.
            val id = parcel.readLong()
            val status = parcel.readString()
            val analysis = AnalysisItemModel.createFromParcel(parcel)

            return AnalysisItemInfoModel(id, status, analysis)
        }

        override fun newArray(size: Int): Array<AnalysisItemInfoModel?> = arrayOfNulls(size)
    }
}
