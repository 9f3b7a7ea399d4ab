/*
 * Parcelable archived analysis record holding a branch, a doctor and two optional Joda DateTime
 * values, plus a results list kept outside the constructor. writeToParcel writes the id, branch,
 * doctor and then both times, and createFromParcel reads them back in that order.
 */
package ru.welratec.magerya.common.data.models.classes.analysis

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

import org.joda.time.DateTime

import ru.welratec.magerya.common.data.models.classes.BranchModel
import ru.welratec.magerya.common.data.models.classes.DoctorModel

data class ArchiveAnalysisModel(
    val id: Long,
    val branch: BranchModel,
    val doctor: DoctorModel,
    val startTime: DateTime?,
    val analysisAddedDate: DateTime?
) : Parcelable {

    /**
     * Because it is declared in the body, this field is left out of equals, hashCode, copy and the
     * parcel, so a rebuilt instance starts with null results.
     */
    var results: List<ArchiveAnalysisResultModel>? =  null

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        branch.writeToParcel(parcel, flags)
        doctor.writeToParcel(parcel, flags)
        // Each DateTime goes through Java serialization, which also accepts null, and the creator
        // casts each value it reads back to DateTime?.
        parcel.writeSerializable(startTime)
        parcel.writeSerializable(analysisAddedDate)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ArchiveAnalysisModel> {
        override fun createFromParcel(parcel: Parcel): ArchiveAnalysisModel {
            val id = parcel.readLong()
            val branch = BranchModel.createFromParcel(parcel)
            val doctor = parcelableCreator<DoctorModel>().createFromParcel(parcel)
            val startTime = parcel.readSerializable() as DateTime?
            val analysisAddedDate = parcel.readSerializable() as DateTime?
            return ArchiveAnalysisModel(id, branch, doctor, startTime, analysisAddedDate)
        }

        override fun newArray(size: Int): Array<ArchiveAnalysisModel?> {
            return arrayOfNulls(size)
        }
    }
}
