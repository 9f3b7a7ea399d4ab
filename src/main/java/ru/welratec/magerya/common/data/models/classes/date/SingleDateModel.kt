/*
 * Pairs an int id with a CalendarSupportDataModel for parcelling. The id is written first and then
 * the inner model appends its own fields. CREATOR reads the id and then passes the same parcel to
 * the inner CREATOR.
 */
package ru.welratec.magerya.common.data.models.classes.date

import android.os.Parcel
import android.os.Parcelable

data class SingleDateModel(
    val id: Int,
    val model: CalendarSupportDataModel) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(id)
        // No presence flag is written because model is non-null. The inner fields follow the id
        // directly.
        model.writeToParcel(out, flags)
    }

    companion object {
        @Suppress("unused")
        @JvmField
        val CREATOR: Parcelable.Creator<SingleDateModel> = object : Parcelable.Creator<SingleDateModel> {
            override fun createFromParcel(parcel: Parcel) =
                SingleDateModel(
                    id = parcel.readInt(),
                    model = CalendarSupportDataModel.CREATOR.createFromParcel(parcel))

            override fun newArray(size: Int) = arrayOfNulls<SingleDateModel>(size)
        }
    }
}
