/*
 * Carries appointment request data read from JSON by Moshi, and also moves it across Android
 * Parcels with hand-written code. writeToParcel and Creator.createFromParcel must stay in
 * lockstep. The order is branch, then doctor, then a count followed by that many services, then a
 * 0/1 flag followed by the active appointment only when the flag is 1, and finally the boolean as
 * an int. Any change to the order or encoding must be made on both sides, or every later value
 * will be read from the wrong position.
 */
package ru.welratec.magerya.common.server.response

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AppointmentRequestsInfoResp(
    @Json(name = "branch")
    val branch: BranchResp,
    @Json(name = "doctor")
    val doctor: DoctorResp,
    @Json(name = "services")
    val services: List<AppointmentServiceResp>,
    @Json(name = "active_appointment")
    val activeAppointment: ActiveAppointmentResp?,
    @Json(name = "assigned_analysis_exists")
    val assignedAnalysisExists: Boolean
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        branch.writeToParcel(out, flags)
        doctor.writeToParcel(out, flags)
        // The reader uses this count to know how many services follow. An empty list writes just
        // 0.
        out.writeInt(services.size)
        services.forEach { it.writeToParcel(out, flags) }
        // A flag is written first so the reader knows whether an appointment follows.
        if (activeAppointment == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            activeAppointment.writeToParcel(out, flags)
        }
        out.writeInt(if (assignedAnalysisExists) 1 else 0)
    }

    class Creator : Parcelable.Creator<AppointmentRequestsInfoResp> {
        override fun createFromParcel(parcel: Parcel): AppointmentRequestsInfoResp {
            // Named arguments are evaluated in the order written here, which matches the order
            // writeToParcel uses.
            return AppointmentRequestsInfoResp(
                branch = parcelableCreator<BranchResp>().createFromParcel(parcel),
                doctor = DoctorResp.CREATOR.createFromParcel(parcel),
                services = mutableListOf<AppointmentServiceResp>().apply {
                    // The count is read first, then exactly that many services, so a count of 2
                    // reads two entries.
                    repeat(parcel.readInt()) {
                        add(AppointmentServiceResp.CREATOR.createFromParcel(parcel))
                    }
                },
                activeAppointment = if (parcel.readInt() == 0) {
                    null
                } else {
                    parcelableCreator<ActiveAppointmentResp>().createFromParcel(parcel)
                },
                assignedAnalysisExists = parcel.readInt() != 0,
            )
        }

        override fun newArray(size: Int): Array<AppointmentRequestsInfoResp?> {
            return Array(size) { null }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AppointmentRequestsInfoResp> = Creator()
    }
}
