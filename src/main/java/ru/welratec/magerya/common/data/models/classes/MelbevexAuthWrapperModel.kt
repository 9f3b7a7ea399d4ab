/*
 * Wraps an optional auth model so it can be parcelled even when absent. writeToParcel emits a
 * presence flag before the nested fields, and CREATOR reads that flag to decide whether to rebuild
 * the inner model.
 */
package ru.welratec.magerya.common.data.models.classes

import android.os.Parcel
import android.os.Parcelable

data class MelbevexAuthWrapperModel(
    var auth: MelbevexAuthModel?
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Flag 1 means the MelbevexAuthModel fields follow, while 0 means nothing more is written
        // for auth.
        if (auth != null) {
            dest.writeInt(1)
            auth!!.writeToParcel(dest, flags)
        } else {
            dest.writeInt(0)
        }
    }

    companion object {
        /**
         * Gives a wrapper with no auth, which parcels as a single 0 flag.
         */
        fun createFakeInstance() = MelbevexAuthWrapperModel(null)

        @JvmField
        val CREATOR: Parcelable.Creator<MelbevexAuthWrapperModel> = object : Parcelable.Creator<MelbevexAuthWrapperModel> {
            override fun createFromParcel(source: Parcel) = MelbevexAuthWrapperModel(
                auth = if (source.readInt() == 0) null
                        else MelbevexAuthModel.CREATOR.createFromParcel(source)
            )
            override fun newArray(size: Int) = arrayOfNulls<MelbevexAuthWrapperModel>(size)
        }
    }
}
