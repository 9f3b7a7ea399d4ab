/*
 * Pairs a doctor's branch with a primary flag, a specialty string and a list of services. It
 * writes them to a Parcel in that order, with the list stored as a count followed by each element.
 * The Parcel constructor reads them back in the same order.
 */
package ru.welratec.magerya.common.data.models.classes

import android.os.Parcel
import android.os.Parcelable

data class DoctorBranchModel(
    val branch: BranchSiteModel,
    val primary: Boolean,
    val specialty: String,
    val services: List<AppointmentServiceModel>
) : Parcelable {
    constructor(parcel: Parcel) : this(
        BranchSiteModel.CREATOR.createFromParcel(parcel), parcel.readInt() != 0, parcel.readString()!!,
        parcel.readInt().let {
            val servicesList = ArrayList<AppointmentServiceModel>(it)

            repeat(it) { _ ->
                servicesList.add(AppointmentServiceModel.CREATOR.createFromParcel(parcel))
            }

            servicesList
        }
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        branch.writeToParcel(parcel, flags)
        parcel.writeInt(if (primary) 1 else 0)
        parcel.writeString(specialty)
        // The size must come before the elements, because the reader uses it to know how many
        // services to decode.
        parcel.writeInt(services.size)

        services.forEach {
            it.writeToParcel(parcel, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<DoctorBranchModel> {
        override fun createFromParcel(parcel: Parcel): DoctorBranchModel {
            return DoctorBranchModel(parcel)
        }

        override fun newArray(size: Int): Array<DoctorBranchModel?> {
            return arrayOfNulls(size)
        }
    }
}
