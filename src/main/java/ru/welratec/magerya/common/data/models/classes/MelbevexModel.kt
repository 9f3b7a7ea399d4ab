/*
 * Pairs a user id with a user name and parcels them as a long followed by a string, which CREATOR
 * reads back in the same order.
 */
package ru.welratec.magerya.common.data.models.classes

import android.os.Parcel
import android.os.Parcelable

data class MelbevexModel(
    val userId: Long,
    val userName: String
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(userId)
        dest.writeString(userName)
    }

    companion object CREATOR : Parcelable.Creator<MelbevexModel> {
        override fun createFromParcel(parcel: Parcel): MelbevexModel {
            // The readString()!! throws if the name comes back null, because userName is non-null.
            return MelbevexModel(
                parcel.readLong(),
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<MelbevexModel?> {
            return arrayOfNulls(size)
        }
    }
}
