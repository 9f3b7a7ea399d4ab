/*
 * Carries a user id and name read from JSON keys user_id and user_name, and writes the pair to an
 * Android Parcel and back through Creator.
 */
package ru.welratec.magerya.common.server.response

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MelbevexResp(
    @Json(name = "user_id") val userId: Long,
    @Json(name = "user_name") val userName: String
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(userId)
        dest.writeString(userName)
    }

    class Creator : Parcelable.Creator<MelbevexResp> {
        /**
         * Reads in writeToParcel's order, long then string; changing one side alone corrupts both
         * values, and the !! throws if the string reads back null.
         */
        override fun createFromParcel(source: Parcel): MelbevexResp = MelbevexResp(
            source.readLong(),
            source.readString()!!
        )

        override fun newArray(size: Int): Array<MelbevexResp?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MelbevexResp> = Creator()
    }
}
