/*
 * Writes a current analysis record (branch, doctor, flag, chat room id and analysis items) into an
 * Android Parcel and rebuilds it from one. writeToParcel and CREATOR.createFromParcel must handle
 * the fields in the same order, because a Parcel has no field names. Nested models are written
 * inline by their own writeToParcel and read back by their creators.
 */
package ru.welratec.magerya.common.data.models.classes.analysis

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

import ru.welratec.magerya.common.data.models.classes.BranchModel
import ru.welratec.magerya.common.data.models.classes.DoctorModel

data class ActualAnalysisModel(
    val id: Long,
    val branch: BranchModel,
    val doctor: DoctorModel,
    val onMetodologist: Boolean,
    val chatRoomId : Long,
    val analysisResults: List<AnalysisItemModel>
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        branch.writeToParcel(parcel, flags)
        doctor.writeToParcel(parcel, flags)
        // The Boolean is stored as an Int, 1 or 0, and reading treats any non-zero value as true.
        parcel.writeInt(if (onMetodologist) 1 else 0)
        parcel.writeLong(chatRoomId)
        // The size goes before the items so the reader knows how many to read back, and an empty
        // list writes only 0.
        parcel.writeInt(analysisResults.size)
        for(analysisModel in analysisResults)
            analysisModel.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<ActualAnalysisModel> {
        override fun createFromParcel(parcel: Parcel): ActualAnalysisModel {
            val id = parcel.readLong()
            val branch = BranchModel.createFromParcel(parcel)
            val doctor = parcelableCreator<DoctorModel>().createFromParcel(parcel)
            val onMetodologist = parcel.readInt() != 0
            val chatRoomId = parcel.readLong()
            val listSize = parcel.readInt()
            val list = mutableListOf<AnalysisItemModel>()
            for(i in 0 until listSize)
                list.add(AnalysisItemModel.createFromParcel(parcel))

            return ActualAnalysisModel(id, branch, doctor, onMetodologist,chatRoomId, list)
        }

        override fun newArray(size: Int): Array<ActualAnalysisModel?> = arrayOfNulls(size)
    }
}
