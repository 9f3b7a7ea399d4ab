/*
 * Parcelable holder for a document's URL and name, written and read back in the same order with
 * the URL first.
 */
package ru.welratec.magerya.common.data.models.classes.analysis

import android.os.Parcel
import android.os.Parcelable

class AnalysisFileModel (
    val documentUrl: String,
    val documentName: String
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(documentUrl)
        parcel.writeString(documentName)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AnalysisFileModel> {
        override fun createFromParcel(parcel: Parcel) =
            AnalysisFileModel(
                    parcel.readString(),
                    parcel.readString()
            )

        /**
         * Returns an array of the given size with every slot null, as Parcelable.Creator requires.
         */
        override fun newArray(size: Int): Array<AnalysisFileModel?> = arrayOfNulls(size)
    }
}
