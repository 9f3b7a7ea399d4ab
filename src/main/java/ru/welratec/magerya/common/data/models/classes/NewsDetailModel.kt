/*
 * Holds a full news entry with its image gallery and passes it through an Android Parcel.
 * writeToParcel writes the scalar fields first and the image list last, and the private Parcel
 * constructor reads them in that same order, delegating each image to NewsImageModel.
 */
package ru.welratec.magerya.common.data.models.classes

import android.os.Parcel
import android.os.Parcelable

data class NewsDetailModel(
    val id: Long,
    val name: String,
    val image: String?,
    val created: String,
    val shortDescription: String,
    val description: String,
    val images: List<NewsImageModel>
): Parcelable {

    /**
     * Only image is read without !!, matching its nullable type; the other strings are written
     * non-null, so the !! calls hold for parcels produced by writeToParcel.
     */
    private constructor(source: Parcel) : this(
        source.readLong(),
        source.readString()!!,
        source.readString(),
        source.readString()!!,
        source.readString()!!,
        source.readString()!!,
        mutableListOf<NewsImageModel>().apply {
            repeat(source.readInt()) { add(NewsImageModel.CREATOR.createFromParcel(source)) }
        }
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeLong(id)
        writeString(name)
        writeString(image)
        writeString(created)
        writeString(shortDescription)
        writeString(description)
        // The list is length-prefixed: with two images this writes 2 and then two image entries,
        // and the reader runs its repeat loop twice.
        writeInt(images.size)
        images.forEach {
            it.writeToParcel(this, flags)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<NewsDetailModel> = object : Parcelable.Creator<NewsDetailModel> {
            override fun createFromParcel(source: Parcel): NewsDetailModel = NewsDetailModel(source)
            override fun newArray(size: Int): Array<NewsDetailModel?> = arrayOfNulls(size)
        }
    }

}
