/*
 * Holds a doctor's full profile with its branch list and copies it through an Android Parcel by
 * hand. writeToParcel writes the scalar fields in declaration order, then the branch count, then
 * each branch's own parcel data. The nested Creator reads the same sequence back, so both sides
 * must stay in step.
 */
package ru.welratec.magerya.common.data.models.classes

import android.os.Parcel
import android.os.Parcelable

// detail info about doctor

data class DoctorDetailModel(
    val id: Long = 0L,
    val avatar:String? = null,
    val image:String? = null,
    val firstName:String = "",
    val lastName:String = "",
    val patronymic:String? = null,
    val specialty:String? = null,
    val qualificationCategory:String? = null,
    val experienceVerbose:String? = null,
    val aboutDoctor:String? = null,
    val shortStatement:String? = null,
    val description:String? = null,
    val branches: List<DoctorBranchModel>
): Parcelable {

    val fullName:String get()= "$lastName $firstName ${patronymic?:""}".trim()

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(avatar)
        parcel.writeString(image)
        parcel.writeString(firstName)
        parcel.writeString(lastName)
        parcel.writeString(patronymic)
        parcel.writeString(specialty)
        parcel.writeString(qualificationCategory)
        parcel.writeString(experienceVerbose)
        parcel.writeString(aboutDoctor)
        parcel.writeString(shortStatement)
        parcel.writeString(description)
        // The count goes first so the reader knows how many branch entries follow. An empty list
        // writes 0 and reads back as an empty list.
        parcel.writeInt(branches.size)
        branches.forEach {
            it.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<DoctorDetailModel> {
        override fun createFromParcel(parcel: Parcel): DoctorDetailModel {
            // Fields are read in write order. firstName and lastName were written from non-null
            // values, which is why the !! assertions hold. The branch list is presized to the
            // count, and each entry is rebuilt through DoctorBranchModel.CREATOR, so a count of 2
            // reads two branch entries.
            return DoctorDetailModel(
                parcel.readLong(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt().let { size ->
                    ArrayList<DoctorBranchModel>(size).apply {
                        for (i in 0 until size)
                            add(DoctorBranchModel.CREATOR.createFromParcel(parcel))
                    }
                })
        }

        override fun newArray(size: Int): Array<DoctorDetailModel?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DoctorDetailModel> = Creator()
    }
}
