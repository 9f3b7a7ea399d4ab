/*
 * Holds a branch, a doctor, a type string, and an optional payment type, patient and next work day
 * from the server, and packs them into a Parcel by hand. createFromParcel must read in the same
 * order that writeToParcel writes.
 */
package ru.welratec.magerya.common.server.response

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MyDoctorResp(

    @Json(name = "branch")
    val branch: BranchResp,

    @Json(name = "doctor")
    val doctor: DoctorResp,

    @Json(name = "type")
    val type: String,

    @Json(name = "payment_type")
    val paymentType: String?,

    @Json(name = "patient")
    val patient: PatientResp?,

    @Json(name = "next_work_day")
    val nextWorkDay: String?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        branch.writeToParcel(parcel, flags)
        doctor.writeToParcel(parcel, flags)
        parcel.writeString(type)
        // writeString accepts null, so the nullable strings need no presence flag, unlike patient
        // below.
        parcel.writeString(paymentType)
        // A null patient writes a single 0 and nothing more. Otherwise a 1 precedes the patient's
        // own data, which is why the reader checks this int first.
        if (patient == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            patient.writeToParcel(parcel, flags)
        }
        parcel.writeString(nextWorkDay)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<MyDoctorResp> {
            override fun createFromParcel(parcel: Parcel): MyDoctorResp {
                return MyDoctorResp(
                    parcelableCreator<BranchResp>().createFromParcel(parcel),
                    DoctorResp.CREATOR.createFromParcel(parcel),
                    parcel.readString()!!,
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else PatientResp.CREATOR.createFromParcel(parcel),
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<MyDoctorResp?> {
                return arrayOfNulls(size)
            }
        }
    }
}
