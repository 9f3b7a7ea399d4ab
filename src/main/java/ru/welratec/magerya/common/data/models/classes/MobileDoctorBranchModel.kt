/*
 * Carries one link between a branch and a doctor, with its own id and a second-opinion flag,
 * through an Android Parcel. writeToParcel writes id, branch, doctor and flag in that order, and
 * the private Parcel constructor, reached through CREATOR, must read them back in exactly that
 * order, since the parcel holds only values in sequence.
 */
package ru.welratec.magerya.common.data.models.classes

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

data class MobileDoctorBranchModel(
    val id: Long,
    val branch: BranchModel,
    val doctor: DoctorModel,
    val performSecondOpinion: Boolean
): Parcelable {

    private constructor(source: Parcel) : this(
        source.readLong(),
        BranchModel.CREATOR.createFromParcel(source),
        parcelableCreator<DoctorModel>().createFromParcel(source),
        source.readInt() != 0
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        branch.writeToParcel(dest, flags)
        doctor.writeToParcel(dest, flags)
        // The flag is stored as 1 or 0, and the reader takes any nonzero int as true.
        dest.writeInt((if (performSecondOpinion) 1 else 0))
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MobileDoctorBranchModel> = object : Parcelable.Creator<MobileDoctorBranchModel> {
            override fun createFromParcel(source: Parcel): MobileDoctorBranchModel = MobileDoctorBranchModel(source)
            override fun newArray(size: Int): Array<MobileDoctorBranchModel?> = arrayOfNulls(size)
        }
    }
}
