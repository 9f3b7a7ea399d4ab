/*
 * Holds a named link with an integer document type so it can cross Android Parcel boundaries.
 * CREATOR must read fields in the same order writeToParcel writes them: name, link, docType.
 */
package ru.welratec.magerya.common.data.models.classes

import android.os.Parcel
import android.os.Parcelable

data class PageModel(
    val name: String,
    val link: String,
    @DocType val docType: Int
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PageModel> = object : Parcelable.Creator<PageModel> {

            override fun createFromParcel(parcel: Parcel): PageModel {
                return PageModel(
                    name = parcel.readString()!!,
                    link = parcel.readString()!!,
                    docType = parcel.readInt()
                )
            }

            override fun newArray(size: Int): Array<PageModel?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.run {
            writeString(name)
            writeString(link)
            writeInt(docType)
        }
    }
}
