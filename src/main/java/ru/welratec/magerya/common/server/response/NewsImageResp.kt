/*
 * Holds one optional image string from a news response, and it can travel through both JSON and
 * Android Parcels.
 */
package ru.welratec.magerya.common.server.response

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class NewsImageResp(
    @Json(name = "image") val image: String?
): Parcelable {

    override fun describeContents(): Int = 0

    /**
     * createFromParcel reads this single string back from the same position, and a null image
     * comes back as null.
     */
    override fun writeToParcel(writeParcel: Parcel, flags: Int) {
        with (writeParcel) {
            writeString(image)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NewsImageResp> = object : Parcelable.Creator<NewsImageResp> {
            override fun createFromParcel(source: Parcel): NewsImageResp = NewsImageResp(
                    source.readString()
            )
            override fun newArray(size: Int): Array<NewsImageResp?> = arrayOfNulls(size)
        }
    }
}
