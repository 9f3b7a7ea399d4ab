/*
 * Wraps an optional account so it can be parcelled, including when there is no profile. A leading
 * int marks whether the account is present. When it is, the account's own parcel form follows
 * inline and is read back directly through AccountModel.CREATOR, so no class name is stored.
 * createFakeInstance returns the empty wrapper, which parcels as a single 0.
 */
package ru.welratec.magerya.common.data.models.classes

import android.os.Parcel
import android.os.Parcelable

data class ProfileWrapperModel(
    var profile: AccountModel?
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ProfileWrapperModel> =
            object : Parcelable.Creator<ProfileWrapperModel> {

                override fun createFromParcel(parcel: Parcel): ProfileWrapperModel {
                    return ProfileWrapperModel(
                        profile = if (parcel.readInt() == 0) null else AccountModel.CREATOR.createFromParcel(
                            parcel
                        )
                    )
                }

                override fun newArray(size: Int): Array<ProfileWrapperModel?> {
                    return arrayOfNulls(size)
                }
            }

        fun createFakeInstance() = ProfileWrapperModel(null)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.run {
            profile?.let {
                writeInt(1)
                it.writeToParcel(out, flags)
            } ?: writeInt(0)
        }
    }
}
