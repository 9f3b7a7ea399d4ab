/*
 * Bundles a branch, doctor, service list, optional active appointment and a flag into one
 * Parcelable. writeToParcel emits these parts in a fixed sequence, and createFromParcel reads them
 * back in that same sequence. Each nested model writes its own fields into the shared parcel.
 */
package ru.welratec.magerya.common.data.models

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

import ru.welratec.magerya.common.data.models.classes.ActiveAppointmentModel
import ru.welratec.magerya.common.data.models.classes.AppointmentServiceModel
import ru.welratec.magerya.common.data.models.classes.BranchModel
import ru.welratec.magerya.common.data.models.classes.DoctorModel

class AppointmentRequestsInfoModel(
        val branch: BranchModel,
        val doctor: DoctorModel,
        val services: List<AppointmentServiceModel>,
        val activeAppointment: ActiveAppointmentModel?,
        val assignedAnalysisExists: Boolean
): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Field order here is the wire format: branch, doctor, the service count and then each
     * service, a presence int with the appointment, and finally the flag as 1 or 0. Reordering
     * only one side misaligns every later read.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        branch.writeToParcel(parcel, flags)
        doctor.writeToParcel(parcel, flags)
        parcel.writeInt(services.size)
        services.forEach { it.writeToParcel(parcel, flags) }
        // A null appointment costs a single int 0. A set one writes 1 followed by its own fields,
        // so the reader knows whether to parse them.
        if (activeAppointment != null) {
            parcel.writeInt(1)
            activeAppointment.writeToParcel(parcel, flags)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeInt(if (assignedAnalysisExists) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<AppointmentRequestsInfoModel> {
        override fun createFromParcel(parcel: Parcel): AppointmentRequestsInfoModel {
            // Kotlin evaluates these arguments left to right, so the reads follow the writer's
            // order. The List builder reads the count first and then invokes the service creator
            // that many times, so a count of 3 reads three services.
            return AppointmentRequestsInfoModel(
                    BranchModel.createFromParcel(parcel),
                    parcelableCreator<DoctorModel>().createFromParcel(parcel),
                    List<AppointmentServiceModel>(parcel.readInt()) { AppointmentServiceModel.createFromParcel(parcel) },
                    if (parcel.readInt() == 0) null else ActiveAppointmentModel.createFromParcel(parcel),
                    parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<AppointmentRequestsInfoModel?> {
            return arrayOfNulls(size)
        }
    }
}
