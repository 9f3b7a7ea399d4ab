/*
 * Bundles a list of ArchiveAnalysisModel entries and a list of ArchiveAnalysisResultModel entries
 * into one Parcelable. Each list is written as a presence flag, then its size, then each element
 * through that element type's own writeToParcel. createFromParcel reads these back in exactly the
 * same sequence through each element's CREATOR.
 */
package ru.welratec.magerya.common.data.models.classes.analysis

import android.os.Parcel
import android.os.Parcelable

data class ArchiveAnalyzes(
    val main: List<ArchiveAnalysisModel>?,
    val other: List<ArchiveAnalysisResultModel>?
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // A 0 flag marks a null list, so it reads back as null rather than empty. An empty list
        // writes 1 and then size 0, and it reads back as an empty list.
        if (main == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(main.size)
            main.forEach { it.writeToParcel(out, flags) }
        }

        if (other == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(other.size)
            other.forEach { it.writeToParcel(out, flags) }
        }
    }

    companion object {
        @Suppress("unused")
        @JvmField
        val CREATOR: Parcelable.Creator<ArchiveAnalyzes> = object : Parcelable.Creator<ArchiveAnalyzes> {
            override fun createFromParcel(parcel: Parcel) = ArchiveAnalyzes(
                main = if (parcel.readInt() == 0) null else parcel.run {
                    val size = readInt()
                    (0 until size).map {
                        ArchiveAnalysisModel.CREATOR.createFromParcel(parcel)
                    }
                },
                other = if (parcel.readInt() == 0) null else parcel.run {
                    val size = readInt()
                    (0 until size).map {
                        ArchiveAnalysisResultModel.CREATOR.createFromParcel(parcel)
                    }
                })

            override fun newArray(size: Int) = arrayOfNulls<ArchiveAnalyzes>(size)
        }
    }
}
