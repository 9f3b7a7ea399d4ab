/*
 * Converts an appointment response into a model with the same enum and payment-type rules as the
 * actual-appointment mapper. In place of discount and manipulation data, it carries patient phone
 * and name fields.
 */
package ru.welratec.magerya.common.data.mappers

import ru.welratec.magerya.common.data.mappers.interfaces.IAppointmentMapper
import ru.welratec.magerya.common.data.mappers.interfaces.IBranchMapper
import ru.welratec.magerya.common.data.mappers.interfaces.IDoctorMapper
import ru.welratec.magerya.common.data.mappers.interfaces.IPatientMapper
import ru.welratec.magerya.common.data.models.classes.AppointmentModel
import ru.welratec.magerya.common.data.models.enums.AppointmentRequestStatus
import ru.welratec.magerya.common.data.models.enums.AppointmentRequestType
import ru.welratec.magerya.common.data.models.enums.PaymentStatus
import ru.welratec.magerya.common.data.models.enums.PaymentType
import ru.welratec.magerya.common.server.response.AppointmentResp
import ru.welratec.magerya.common.util.DateUtils

class AppointmentMapper(
    private val branchMapper: IBranchMapper,
    private val doctorMapper: IDoctorMapper,
    private val patientMapper: IPatientMapper
) : IAppointmentMapper() {

    /**
     * type, status and paymentStatus are upper-cased and looked up by enum name, so lower-case
     * server text matches but an unknown value throws IllegalArgumentException. A null paymentType
     * counts as CARD_ONLINE.
     */
    override fun mapFrom(type: AppointmentResp): AppointmentModel {
        // A missing startTime, paymentExpiration or patient stays null. A missing patientPhone or
        // patientName becomes an empty string, so callers never get null for those two fields.
        return AppointmentModel(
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
            patient = type.patient?.let { patientMapper.mapFrom(it) },
            patientPhone = type.patientPhone ?: "",
            patientName = type.patientName ?: "",
        )
    }
}
