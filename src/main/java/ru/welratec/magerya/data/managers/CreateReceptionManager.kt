/*
 * Collects the choices made while booking a reception: patient, branch, doctor, appointment type,
 * service, start time and service branch. The Restorable callbacks carry these choices across
 * state saves. onSaveInstanceState writes each field into the Bundle under a class-prefixed key,
 * and onViewStateRestored reads each one back under the same key. When a field is added, both
 * methods and the companion keys must be changed together.
 */
package ru.welratec.magerya.data.managers

import android.os.Bundle
import ru.mellevia.core.ui.adapters.base.Restorable
import ru.welratec.magerya.common.data.models.classes.AppointmentServiceModel
import ru.welratec.magerya.common.data.models.classes.BranchModel
import ru.welratec.magerya.common.data.models.classes.DoctorModel
import ru.welratec.magerya.common.data.models.classes.PatientModel
import ru.welratec.magerya.common.data.models.classes.ServiceModel

class CreateReceptionManager : Restorable {

    var patient: PatientModel? = null
    var branch: BranchModel? = null
    var doctor: DoctorModel? = null
    var appointmentType: AppointmentServiceModel? = null
    var startTime: String? = null
    var service: ServiceModel? = null
    /**
     * Starts at zero. A restore also gives zero when the key is absent, because getLong defaults
     * to 0.
     */
    var serviceBranch: Long = 0

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putParcelable(Companion.patient, this.patient)
        outState.putParcelable(Companion.branch, this.branch)
        outState.putParcelable(Companion.appointmentType, this.appointmentType)
        outState.putParcelable(Companion.doctor, this.doctor)
        outState.putParcelable(Companion.service, this.service)
        outState.putString(Companion.startTime, this.startTime)
        outState.putLong(Companion.serviceBranch, this.serviceBranch)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        // A null Bundle means there is no saved state, so the current values are kept.
        if (savedInstanceState == null) return
        this.patient = savedInstanceState.getParcelable(Companion.patient)
        this.branch = savedInstanceState.getParcelable(Companion.branch)
        this.doctor = savedInstanceState.getParcelable(Companion.doctor)
        this.appointmentType = savedInstanceState.getParcelable(Companion.appointmentType)
        this.service = savedInstanceState.getParcelable(Companion.service)
        this.startTime = savedInstanceState.getString(Companion.startTime)
        this.serviceBranch = savedInstanceState.getLong(Companion.serviceBranch)
    }

    /**
     * Each key carries the class name as a prefix, so it does not clash with other entries in the
     * same Bundle.
     */
    private companion object {
        const val patient = "CreateReceptionManager.patient"
        const val branch = "CreateReceptionManager.branch"
        const val doctor = "CreateReceptionManager.doctor"
        const val appointmentType = "CreateReceptionManager.appointmentType"
        const val service = "CreateReceptionManager.service"
        const val startTime = "CreateReceptionManager.startTime"
        const val serviceBranch = "CreateReceptionManager.serviceBranch"
    }
}
