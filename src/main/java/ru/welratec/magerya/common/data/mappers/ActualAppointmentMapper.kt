/*
 * Converts an appointment response into a model by parsing enum names and ISO date-times, with
 * branch, doctor and patient handed to injected mappers. Unlike the active-appointment mapper,
 * unknown type, status or payment status text is not caught, so the enum lookup throws
 * IllegalArgumentException.
 */
package ru.welratec.magerya.common.data.mappers

import ru.welratec.magerya.common.data.mappers.interfaces.IActualAppointmentMapper
import ru.welratec.magerya.common.data.mappers.interfaces.IBranchMapper
import ru.welratec.magerya.common.data.mappers.interfaces.IDoctorMapper
import ru.welratec.magerya.common.data.mappers.interfaces.IPatientMapper
import ru.welratec.magerya.common.data.models.classes.ActualAppointmentModel
import ru.welratec.magerya.common.data.models.enums.AppointmentRequestStatus
import ru.welratec.magerya.common.data.models.enums.AppointmentRequestType
import ru.welratec.magerya.common.data.models.enums.AppointmentStatus
import ru.welratec.magerya.common.data.models.enums.PaymentStatus
import ru.welratec.magerya.common.data.models.enums.PaymentType
import ru.welratec.magerya.common.server.response.ActualAppointmentResp
import ru.welratec.magerya.common.util.DateUtils

class ActualAppointmentMapper(
    private val branchMapper: IBranchMapper,
    private val doctorMapper: IDoctorMapper,
    private val patientMapper: IPatientMapper
) : IActualAppointmentMapper() {

    /**
     * Only "card_online" or a missing value gives CARD_ONLINE as the payment type, and any other
     * string, such as "cash", gives AT_CLINIC. A missing discount becomes 0.0 and a missing
     * manipulationCount becomes 0.
     */
    override fun mapFrom(type: ActualAppointmentResp): ActualAppointmentModel {
        // startTime, paymentExpiration, patient and appointmentStatus stay null when absent. A
        // present appointmentStatus is upper-cased and looked up by name, so an unknown value
        // throws instead of becoming UNKNOWN.
        return ActualAppointmentModel(
            id = type.id,
            branch = branchMapper.mapFrom(type.branch),
            doctor = doctorMapper.mapFrom(type.doctor),
            type = AppointmentRequestType.valueOf(type.type.uppercase()),
            status = AppointmentRequestStatus.valueOf(type.status.uppercase()),
            paymentStatus = PaymentStatus.valueOf(type.paymentStatus.uppercase()),
            paymentType = if (type.paymentType == "card_online" || type.paymentType == null)
                PaymentType.CARD_ONLINE
            else
                PaymentType.AT_CLINIC,
            startTime = type.startTime?.let { DateUtils.parseDateTimeISO(it) },
            paymentExpiration = type.paymentExpiration?.let { DateUtils.parseDateTimeISO(it) },
            amount = type.amount,
            discount = type.discount ?: 0.0,
            patient = type.patient?.let { patientMapper.mapFrom(it) },
            appointmentStatus = type.appointmentStatus
                ?.uppercase()
                ?.let { AppointmentStatus.valueOf(it) },
            isThereAnotherAppointment = type.isThereAnotherAppointment,
            manipulation = type.manipulation,
            manipulationCount = type.manipulationCount ?: 0
        )
    }
}
