/*
 * Wraps one possibly null image string and carries it through an Android Parcel as that single
 * string. NewsDetailModel writes and reads its gallery through this writeToParcel and CREATOR.
 */
package ru.welratec.magerya.common.data.models.classes

import android.os.Parcel
import android.os.Parcelable

data class NewsImageModel(
    val image: String?
): Parcelable {

    private constructor(source: Parcel) : this(
        source.readString()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(image)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<NewsImageModel> = object : Parcelable.Creator<NewsImageModel> {
            override fun createFromParcel(source: Parcel): NewsImageModel = NewsImageModel(source)
            override fun newArray(size: Int): Array<NewsImageModel?> = arrayOfNulls(size)
        }
    }

}
