/*
 * Parcelable pair of assigned and submitted counts, with a check for the case where both are zero.
 */
package ru.welratec.magerya.common.data.models.classes.analysis

import android.os.Parcel
import android.os.Parcelable

data class AnalysisStatsModel (
    val assigned: Long,
    val submitted: Long
) : Parcelable {

    /**
     * True only when both counts are 0; for example, 0 assigned and 2 submitted is not empty.
     */
    fun isEmpty(): Boolean =
        assigned == 0L && submitted == 0L

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Assigned is written before submitted, and the creator reads them back in that order.
        parcel.writeLong(assigned)
        parcel.writeLong(submitted)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<AnalysisStatsModel> {
        override fun createFromParcel(parcel: Parcel): AnalysisStatsModel {
            val assigned = parcel.readLong()
            val submitted = parcel.readLong()

            return AnalysisStatsModel(assigned, submitted)
        }

        override fun newArray(size: Int): Array<AnalysisStatsModel?> = arrayOfNulls(size)
    }
}
