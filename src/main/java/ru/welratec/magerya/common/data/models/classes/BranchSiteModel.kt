/*
 * Parcels a branch description field by field in a fixed order: id, slug, name,
 * specializationPlural, costCalculationScheme, scheme. The enum-typed name and scheme are written
 * through their own writeToParcel and read back with creators obtained from kotlinx.parcelize, so
 * both ends must keep the same sequence.
 */
package ru.welratec.magerya.common.data.models.classes

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

import ru.welratec.magerya.common.data.models.enums.Branch
import ru.welratec.magerya.common.data.models.enums.SchemeTypes

data class BranchSiteModel(
    val id: Long,
    val slug: String,
    val name: Branch,
    val specializationPlural: String,
    val costCalculationScheme: Int,
    val scheme: SchemeTypes
) : Parcelable {
    /**
     * Reads in the exact order writeToParcel writes. readString()!! throws if a null string
     * arrives, which the non-null slug and specializationPlural never write.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readString()!!,
        parcelableCreator<Branch>().createFromParcel(parcel),
        parcel.readString()!!,
        parcel.readInt(),
        parcelableCreator<SchemeTypes>().createFromParcel(parcel)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        parcel.writeLong(id)
        parcel.writeString(slug)
        // No presence flag or class name is written here, so the reader must call Branch's creator
        // directly at this position.
        name.writeToParcel(parcel, flags)
        parcel.writeString(specializationPlural)
        parcel.writeInt(costCalculationScheme)
        scheme.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<BranchSiteModel> {
        override fun createFromParcel(parcel: Parcel): BranchSiteModel = BranchSiteModel(parcel)
        override fun newArray(size: Int): Array<BranchSiteModel?> = arrayOfNulls(size)
    }
}
