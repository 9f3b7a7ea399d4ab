/*
 * Holds a news entry's id, title, optional image, creation text and short description, and moves
 * them through an Android Parcel. writeToParcel and the private Parcel constructor must keep the
 * same field order, because the parcel stores only values in sequence.
 */
package ru.welratec.magerya.common.data.models.classes

import android.os.Parcel
import android.os.Parcelable

data class NewsModel(
    val id: Long,
    val name: String,
    val image: String?,
    val created: String,
    val shortDescription: String
): Parcelable {

    /**
     * Only image is read without !!, since it is the one nullable field.
     */
    private constructor(source: Parcel) : this(
        source.readLong(),
        source.readString()!!,
        source.readString(),
        source.readString()!!,
        source.readString()!!
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeLong(id)
        writeString(name)
        writeString(image)
        writeString(created)
        writeString(shortDescription)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<NewsModel> = object : Parcelable.Creator<NewsModel> {
            override fun createFromParcel(source: Parcel): NewsModel = NewsModel(source)
            override fun newArray(size: Int): Array<NewsModel?> = arrayOfNulls(size)
        }
    }

}
