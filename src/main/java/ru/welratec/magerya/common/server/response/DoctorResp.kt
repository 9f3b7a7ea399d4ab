/*
 * Carries one doctor's details as decoded from server JSON and lets them cross Android component
 * boundaries through a Parcel. writeToParcel and CREATOR.createFromParcel work as a pair. The
 * parcel holds no field names, so both must move fields in the same order, which is constructor
 * order. Strings go through writeString and readString, which carry null themselves. The nullable
 * Boolean needs its own presence marker.
 */
package ru.welratec.magerya.common.server.response

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DoctorResp(@Json(name = "id") val id: Long,
                      @Json(name = "first_name") val firstName: String,
                      @Json(name = "last_name") val lastName: String,
                      @Json(name = "patronymic") val patronymic: String?,
                      @Json(name = "avatar") val avatar: String?,
                      @Json(name = "image1") val image1: String?,
                      @Json(name = "image2") val image2: String?,
                      @Json(name = "specialty") val specialty: String?,
                      @Json(name = "qualification_category") val qualificationCategory: String?,
                      @Json(name = "experience_verbose") val experienceVerbose: String?,
                      @Json(name = "perform_second_opinion") val performSecondOpinion: Boolean?) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(firstName)
        parcel.writeString(lastName)
        parcel.writeString(patronymic)
        parcel.writeString(avatar)
        parcel.writeString(image1)
        parcel.writeString(image2)
        parcel.writeString(specialty)
        parcel.writeString(qualificationCategory)
        parcel.writeString(experienceVerbose)

        // presence flag, followed by the value when present
        val source: Boolean? = performSecondOpinion
        // Null is encoded as a single 0, true as 1 then 1, and false as 1 then 0. This tells the
        // reader whether a second int follows.
        if (source == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (source) 1 else 0)
        }
    }

    /**
     * Zero states that the parcel holds no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DoctorResp> {
        override fun createFromParcel(parcel: Parcel): DoctorResp {
            // Fields are read back in the order writeToParcel wrote them. The !! on the two name
            // strings throws if null comes back where the type forbids it. The last argument
            // reverses the presence-flag encoding, so ints 1 then 0 give false, and a single 0
            // gives null.
            return DoctorResp(
                    parcel.readLong(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<DoctorResp?> {
            return arrayOfNulls(size)
        }
    }
}
