/*
 * Carries one analysis result as three nullable strings (name, unit and value) and makes it
 * Parcelable. writeToParcel and CREATOR must handle the three strings in the same order.
 */
package ru.welratec.magerya.common.data.models.classes.analysis

import android.os.Parcel
import android.os.Parcelable

data class ArchiveAnalysisResultModel(
    val name: String?,
    val unit: String?,
    val value: String?) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The write order name, unit, value must match the read order in createFromParcel. If it
        // does not, the fields come back swapped, because the parcel holds only the bare strings
        // in sequence.
        out.writeString(name)
        out.writeString(unit)
        out.writeString(value)
    }

    companion object {
        @Suppress("unused")
        @JvmField
        val CREATOR: Parcelable.Creator<ArchiveAnalysisResultModel> = object : Parcelable.Creator<ArchiveAnalysisResultModel> {
            override fun createFromParcel(source: Parcel) =
                ArchiveAnalysisResultModel(
                    name = source.readString(),
                    unit = source.readString(),
                    value = source.readString())
            override fun newArray(size: Int) = arrayOfNulls<ArchiveAnalysisResultModel>(size)
        }
    }
}
