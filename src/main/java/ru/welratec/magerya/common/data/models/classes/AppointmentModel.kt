package ru.welratec.magerya.common.data.models.classes

import org.joda.time.DateTime

import ru.welratec.magerya.common.data.models.enums.AppointmentRequestStatus
import ru.welratec.magerya.common.data.models.enums.AppointmentRequestType
import ru.welratec.magerya.common.data.models.enums.PaymentStatus
import ru.welratec.magerya.common.data.models.enums.PaymentType

/**
 * One appointment request as AppointmentMapper builds it from AppointmentResp.
 */
data class AppointmentModel(
    val id: Long,
    val branch: BranchModel,
    val doctor: DoctorModel,
    val type: AppointmentRequestType,
    val status: AppointmentRequestStatus,
    val paymentStatus: PaymentStatus,
    val paymentType: PaymentType,
    val startTime: DateTime?,
    val paymentExpiration: DateTime?,
    val amount: Double?,
    val patient: PatientModel?,
    val patientPhone: String,
    val patientName: String
)
