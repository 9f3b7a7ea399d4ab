/*
 * Assembles a MyDoctorModel from a MyDoctorResp. Branch, doctor and the optional patient go to
 * three injected mappers, and this class converts the visit type, payment type and next working
 * day itself.
 */
package ru.welratec.magerya.common.data.mappers

import ru.welratec.magerya.common.data.mappers.interfaces.IBranchMapper
import ru.welratec.magerya.common.data.mappers.interfaces.IDoctorMapper
import ru.welratec.magerya.common.data.mappers.interfaces.IMyDoctorMapper
import ru.welratec.magerya.common.data.mappers.interfaces.IPatientMapper
import ru.welratec.magerya.common.data.models.classes.MyDoctorModel
import ru.welratec.magerya.common.data.models.enums.AppointmentRequestType
import ru.welratec.magerya.common.data.models.enums.PaymentType
import ru.welratec.magerya.common.server.response.MyDoctorResp
import ru.welratec.magerya.common.util.DateUtils

internal class MyDoctorMapper(
    private val branchMapper: IBranchMapper,
    private val doctorMapper: IDoctorMapper,
    private val patientMapper: IPatientMapper
) : IMyDoctorMapper() {

    /**
     * type must match an AppointmentRequestType constant after uppercasing, or valueOf throws.
     * paymentType follows the same rule as in ManipulationInfoMapper: "card_online" or null give
     * CARD_ONLINE, and anything else gives AT_CLINIC. When patient or nextWorkDay is absent, the
     * model field stays null and nothing is parsed.
     */
    override fun mapFrom(type: MyDoctorResp): MyDoctorModel =
        MyDoctorModel(
            branch = branchMapper.mapFrom(type.branch),
            doctor = doctorMapper.mapFrom(type.doctor),
            type = AppointmentRequestType.valueOf(type.type.uppercase()),
            paymentType = if (type.paymentType == "card_online" || type.paymentType == null) PaymentType.CARD_ONLINE else PaymentType.AT_CLINIC,
            patient = type.patient?.let { patientMapper.mapFrom(it) },
            nextWorkDay = type.nextWorkDay?.let { DateUtils.parseDateTimeISO(it) }
        )

}
