/*
 * Builds a ManipulationInfoModel from a ManipulationInfoResp. It turns the response's status,
 * visit type and payment strings into enums and passes createdBy to the injected IDoctorMapper.
 */
package ru.welratec.magerya.common.data.mappers

import ru.welratec.magerya.common.data.mappers.interfaces.IDoctorMapper
import ru.welratec.magerya.common.data.mappers.interfaces.IManipulationInfoMapper
import ru.welratec.magerya.common.data.models.classes.ManipulationInfoModel
import ru.welratec.magerya.common.data.models.enums.AppointmentRequestStatus
import ru.welratec.magerya.common.data.models.enums.AppointmentRequestType
import ru.welratec.magerya.common.data.models.enums.PaymentStatus
import ru.welratec.magerya.common.data.models.enums.PaymentType
import ru.welratec.magerya.common.server.response.ManipulationInfoResp

internal class ManipulationInfoMapper(
    private val doctorMapper: IDoctorMapper
) : IManipulationInfoMapper() {

    /**
     * Each status string is uppercased and matched with Enum.valueOf, so the server value must
     * equal a constant name apart from case; any other string throws IllegalArgumentException.
     * paymentType has only two outcomes: "card_online" or null give CARD_ONLINE, and every other
     * value, including an unknown one, gives AT_CLINIC.
     */
    override fun mapFrom(type: ManipulationInfoResp): ManipulationInfoModel =
        ManipulationInfoModel(
            id = type.id,
            manipulationName = type.manipulationName,
            manipulationCode = type.manipulationCode,
            paymentStatus = PaymentStatus.valueOf(type.paymentStatus.uppercase()),
            visitType = AppointmentRequestType.valueOf(type.visitType.uppercase()),
            paymentType = if (type.paymentType == "card_online" || type.paymentType == null) PaymentType.CARD_ONLINE else PaymentType.AT_CLINIC,
            createdBy = doctorMapper.mapFrom(type.createdBy),
            status = AppointmentRequestStatus.valueOf(type.status.uppercase())
        )
}
