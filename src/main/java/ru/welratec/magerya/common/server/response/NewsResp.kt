/*
 * Carries a news item's id, name, optional image, created string and short description, and can
 * travel through JSON by way of its Moshi adapter and through Android Parcels.
 */
package ru.welratec.magerya.common.server.response

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class NewsResp(
    @Json(name = "id") val id: Long,
    @Json(name = "name") val name: String,
    @Json(name = "image") val image: String?,
    @Json(name = "created") val created: String,
    @Json(name = "short_description") val shortDescription: String
): Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(writeParcel: Parcel, flags: Int) {
        with (writeParcel) {
            // The write order must match the read order in createFromParcel: one long, then four
            // strings.
            writeLong(id)
            writeString(name)
            writeString(image)
            writeString(created)
            writeString(shortDescription)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NewsResp> = object : Parcelable.Creator<NewsResp> {
            // The !! calls rely on writeToParcel having stored non-null strings for name, created
            // and shortDescription; only image may read back as null.
            override fun createFromParcel(source: Parcel): NewsResp = NewsResp(
                    source.readLong(),
                    source.readString()!!,
                    source.readString(),
                    source.readString()!!,
                    source.readString()!!
            )
            override fun newArray(size: Int): Array<NewsResp?> = arrayOfNulls(size)
        }
    }
}
