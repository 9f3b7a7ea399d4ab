/*
 * Carries the full detail record for one doctor: its id, name parts, optional image and text
 * fields, and a list of DoctorBranchResp entries. It is filled from JSON by a Moshi adapter and
 * passed between Android components as a Parcelable. writeToParcel and Creator.createFromParcel
 * must stay in step: the reader takes values back in exactly the order the writer put them in.
 */
package ru.welratec.magerya.common.server.response

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DoctorDetailResp(
        @Json(name = "id") val id: Long,
        @Json(name = "first_name") val firstName: String,
        @Json(name = "last_name") val lastName: String,
        @Json(name = "patronymic") val patronymic: String?,
        @Json(name = "avatar") val avatar: String?,
        @Json(name = "image1") val image1: String?,
        @Json(name = "image2") val image2: String?,
        @Json(name = "specialty") val specialty: String?,
        @Json(name = "qualification_category") val qualificationCategory: String?,
        @Json(name = "experience_verbose") val experienceVerbose: String?,
        @Json(name = "about_doctor") val aboutDoctor: String?,
        @Json(name = "short_statement") val shortStatement: String?,
        @Json(name = "description") val description: String?,
        @Json(name = "branches") val branches: List<DoctorBranchResp>
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Fields go out in constructor order, so createFromParcel can pass them straight back
     * positionally; reordering or inserting a write here without the same change in Creator shifts
     * every later value into the wrong field.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeLong(id)
        writeString(firstName)
        writeString(lastName)
        writeString(patronymic)
        writeString(avatar)
        writeString(image1)
        writeString(image2)
        writeString(specialty)
        writeString(qualificationCategory)
        writeString(experienceVerbose)
        writeString(aboutDoctor)
        writeString(shortStatement)
        writeString(description)
        // The count goes first so the reader knows how many branch records follow; with 2 branches
        // this writes 2, then two branch records, and List(2) on the read side calls
        // createFromParcel twice.
        writeInt(branches.size)
        branches.forEach {
            it.writeToParcel(this, flags)
        }
    }

    class Creator : Parcelable.Creator<DoctorDetailResp> {
        override fun createFromParcel(parcel: Parcel) = with(parcel) {
            DoctorDetailResp(
                    readLong(),
                    readString()!!,
                    readString()!!,
                    readString(),
                    readString(),
                    readString(),
                    readString(),
                    readString(),
                    readString(),
                    readString(),
                    readString(),
                    readString(),
                    readString(),
                    List(readInt()) {
                        DoctorBranchResp.CREATOR.createFromParcel(parcel)
                    }
            )
        }

        override fun newArray(size: Int): Array<DoctorDetailResp?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @Suppress("UNUSED")
        @JvmField
        val CREATOR: Parcelable.Creator<DoctorDetailResp> = Creator()
    }
}
