/*
 * Ties a doctor and a service together with a duration and a branch id, read from JSON and passed
 * between Android components as a Parcelable. writeToParcel writes the nested ServiceResp and
 * DoctorResp inline with no length or type marker. createFromParcel must therefore read every
 * field in the same order, handing the parcel to each nested type's creator at the matching point.
 */
package ru.welratec.magerya.common.server.response

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DoctorServiceResp(
        @Json(name = "id") val id: Long,
        @Json(name = "service") val service: ServiceResp,
        @Json(name = "duration") val duration: Int,
        @Json(name = "doctor") val doctor: DoctorResp,
        @Json(name = "branch") val branch: Long) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        service.writeToParcel(parcel, flags)
        parcel.writeInt(duration)
        doctor.writeToParcel(parcel, flags)
        parcel.writeLong(branch)
    }

    companion object CREATOR : Parcelable.Creator<DoctorServiceResp> {

        override fun createFromParcel(parcel: Parcel): DoctorServiceResp {
            return DoctorServiceResp(
                    id = parcel.readLong(),
                    service = parcelableCreator<ServiceResp>().createFromParcel(parcel),
                    duration = parcel.readInt(),
                    doctor = DoctorResp.CREATOR.createFromParcel(parcel),
                    branch = parcel.readLong()
            )
        }

        override fun newArray(size: Int): Array<DoctorServiceResp?> {
            return arrayOfNulls(size)
        }
    }
}
