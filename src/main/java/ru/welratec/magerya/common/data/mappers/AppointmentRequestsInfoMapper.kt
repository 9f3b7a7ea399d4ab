/*
 * Assembles the appointment-request info model from one response by handing each nested part to an
 * injected mapper: branch, doctor, the service list and the active appointment. Only
 * assignedAnalysisExists is copied directly.
 */
package ru.welratec.magerya.common.data.mappers

import ru.welratec.magerya.common.data.mappers.interfaces.IActiveAppointmentMapper
import ru.welratec.magerya.common.data.mappers.interfaces.IAppointmentRequestsInfoMapper
import ru.welratec.magerya.common.data.mappers.interfaces.IAppointmentServiceMapper
import ru.welratec.magerya.common.data.mappers.interfaces.IBranchMapper
import ru.welratec.magerya.common.data.mappers.interfaces.IDoctorMapper
import ru.welratec.magerya.common.data.models.AppointmentRequestsInfoModel
import ru.welratec.magerya.common.server.response.AppointmentRequestsInfoResp

class AppointmentRequestsInfoMapper(
    private val branchMapper: IBranchMapper,
    private val doctorMapper: IDoctorMapper,
    private val serviceMapper: IAppointmentServiceMapper,
    private val activeAppointmentMapper: IActiveAppointmentMapper
) : IAppointmentRequestsInfoMapper() {

    /**
     * The active-appointment mapper takes a nullable argument and returns null for null. A
     * response without an active appointment therefore yields a model whose activeAppointment is
     * null, and no exception is thrown.
     */
    override fun mapFrom(type: AppointmentRequestsInfoResp): AppointmentRequestsInfoModel {
        return AppointmentRequestsInfoModel(
            branch = branchMapper.mapFrom(type.branch),
            doctor = doctorMapper.mapFrom(type.doctor),
            services = serviceMapper.mapFromList(type.services),
            activeAppointment = activeAppointmentMapper.mapFrom(type.activeAppointment),
            assignedAnalysisExists = type.assignedAnalysisExists
        )
    }
}
