/*
 * Holds a calendar date range with a title, a view id and a single-date flag, and makes it
 * Parcelable. The from and to dates go through writeSerializable, so null dates survive the round
 * trip. isNullOrEmpty treats a missing model, or one with both dates null, as empty.
 */
package ru.welratec.magerya.common.data.models.classes.date

import android.os.Parcel
import android.os.Parcelable

import org.joda.time.LocalDate

import ru.welratec.magerya.common.util.DateUtils

data class CalendarSupportDataModel(
    val from: LocalDate? = null,
    val to: LocalDate? = null,
    val calendarTitle: String = "",
    val viewIdToReturn: Int = 0,
    val isSingleDate: Boolean = false) : Parcelable {

    /**
     * This yields a formatted range only when both ends are set. For example, with from set and to
     * null it returns null.
     */
    val getName: String?
        get() = if (from != null && to != null) {
            DateUtils.formatDateRange(from, to)
        } else {
            null
        }

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // writeSerializable accepts null, and the nullable cast in createFromParcel turns it back
        // into null.
        out.writeSerializable(from)
        out.writeSerializable(to)
        out.writeString(calendarTitle)
        out.writeInt(viewIdToReturn)
        // The Boolean is stored as 1 or 0. On reading, any nonzero int counts as true.
        out.writeInt(if (isSingleDate) 1 else 0)
    }

    companion object {
        @Suppress("unused")
        @JvmField
        val CREATOR: Parcelable.Creator<CalendarSupportDataModel> = object : Parcelable.Creator<CalendarSupportDataModel> {
            override fun createFromParcel(source: Parcel) =
                CalendarSupportDataModel(
                    from = source.readSerializable() as LocalDate?,
                    to = source.readSerializable() as LocalDate?,
                    calendarTitle = source.readString(),
                    viewIdToReturn = source.readInt(),
                    isSingleDate = source.readInt() != 0)

            override fun newArray(size: Int) = arrayOfNulls<CalendarSupportDataModel>(size)
        }
    }
}

/**
 * This works on a null receiver. A model with only one of from or to set is not empty.
 */
fun CalendarSupportDataModel?.isNullOrEmpty() = this == null || (from == null && to == null)
