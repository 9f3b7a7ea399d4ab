/*
 * Holds one doctor-at-branch record from the server and packs it into an Android Parcel by hand.
 * writeToParcel and CREATOR must walk the fields in the same order, because a Parcel stores no
 * field names.
 */
package ru.welratec.magerya.common.server.response

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MobileDoctorBranchResp(
    @Json(name = "id")
    val id: Long,

    @Json(name = "branch")
    val branch: BranchResp,

    @Json(name = "doctor")
    val doctor: DoctorResp,

    @Json(name = "perform_second_opinion")
    val performSecondOpinion: Boolean?

) : Parcelable  {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        branch.writeToParcel(parcel, flags)
        doctor.writeToParcel(parcel, flags)
        // The nullable flag takes one or two ints. Null writes only 0, true writes 1 then 1, and
        // false writes 1 then 0, so a reader can tell null apart from false.
        if (performSecondOpinion == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (performSecondOpinion) 1 else 0)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<MobileDoctorBranchResp> {
            // Mirrors the order in writeToParcel. A presence int of 0 yields null without reading
            // a second int.
            override fun createFromParcel(parcel: Parcel): MobileDoctorBranchResp {
                return MobileDoctorBranchResp(
                    parcel.readLong(),
                    parcelableCreator<BranchResp>().createFromParcel(parcel),
                    DoctorResp.CREATOR.createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else {
                        parcel.readInt() != 0
                    }
                )
            }

            override fun newArray(size: Int): Array<MobileDoctorBranchResp?> {
                return arrayOfNulls(size)
            }
        }
    }
}
