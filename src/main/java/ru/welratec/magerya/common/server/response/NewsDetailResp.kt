/*
 * Holds one news item in full, with text fields, an optional image string and a list of image
 * records, and packs it into a Parcel by hand. The list goes in as a count followed by each
 * element, and createFromParcel reads everything back in the same order that writeToParcel writes
 * it.
 */
package ru.welratec.magerya.common.server.response

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class NewsDetailResp(

        @Json(name = "id")
        val id: Long,

        @Json(name = "name")
        val name: String,

        @Json(name = "image")
        val image: String?,

        @Json(name = "created")
        val created: String,

        @Json(name = "short_description")
        val shortDescription: String,

        @Json(name = "description")
        val description: String,

        @Json(name = "images")
        val images: List<NewsImageResp>
): Parcelable
{
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(name)
        parcel.writeString(image)
        parcel.writeString(created)
        parcel.writeString(shortDescription)
        parcel.writeString(description)
        // The size prefix tells the reader how many records follow. For two images the Parcel gets
        // 2 and then two NewsImageResp records; an empty list writes just 0.
        parcel.writeInt(images.size)
        images.forEach { it.writeToParcel(parcel, flags) }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<NewsDetailResp> {
            override fun createFromParcel(parcel: Parcel): NewsDetailResp {
                return NewsDetailResp(
                    parcel.readLong(),
                    parcel.readString()!!,
                    parcel.readString(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    mutableListOf<NewsImageResp>().apply {
                        repeat(parcel.readInt()) {
                            add(NewsImageResp.CREATOR.createFromParcel(parcel))
                        }
                    }
                )
            }

            override fun newArray(size: Int): Array<NewsDetailResp?> {
                return arrayOfNulls(size)
            }
        }
    }
}
