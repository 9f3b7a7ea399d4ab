/*
 * Builds an AppointmentsInteractor from dependencies pulled out of a Kodein DirectDI container.
 * The object is itself a function from DirectDI to the interactor, so it can be passed wherever
 * such a factory function is expected. Each invoke looks up the Api and sixteen mapper interfaces
 * by type, then hands all seventeen to the constructor in one fixed positional order. Nothing is
 * cached here, so every call repeats the lookups and builds a new interactor.
 */
package ru.welratec.magerya.common.di

import org.kodein.di.DirectDI
import org.kodein.di.instance

import ru.welratec.magerya.common.data.interactors.AppointmentsInteractor
import ru.welratec.magerya.common.data.mappers.interfaces.IActualAppointmentMapper
import ru.welratec.magerya.common.data.mappers.interfaces.IAppointmentCreationMapper
import ru.welratec.magerya.common.data.mappers.interfaces.IAppointmentManipulationMapper
import ru.welratec.magerya.common.data.mappers.interfaces.IAppointmentMapper
import ru.welratec.magerya.common.data.mappers.interfaces.IAppointmentPaymentUrlMapper
import ru.welratec.magerya.common.data.mappers.interfaces.IAppointmentRequestsInfoMapper
import ru.welratec.magerya.common.data.mappers.interfaces.IArchiveAppointmentMapper
import ru.welratec.magerya.common.data.mappers.interfaces.IBranchMapper
import ru.welratec.magerya.common.data.mappers.interfaces.IDoctorDetailMapper
import ru.welratec.magerya.common.data.mappers.interfaces.IDoctorMapper
import ru.welratec.magerya.common.data.mappers.interfaces.IDoctorServiceMapper
import ru.welratec.magerya.common.data.mappers.interfaces.IDoctorSlotMapper
import ru.welratec.magerya.common.data.mappers.interfaces.IDocumentFullMapper
import ru.welratec.magerya.common.data.mappers.interfaces.IMobileDoctorBranchMapper
import ru.welratec.magerya.common.data.mappers.interfaces.IMyDoctorMapper
import ru.welratec.magerya.common.data.mappers.interfaces.IPaymentRefreshMapper
import ru.welratec.magerya.common.server.Api

/**
 * As a Kotlin object it has one shared instance and keeps no fields, so repeated or concurrent
 * invocations do not affect each other.
 */
internal object AppointmentsInteractorProvider : (DirectDI) -> AppointmentsInteractor {
    override fun invoke(bindProvider: DirectDI): AppointmentsInteractor {
        // The explicit type on each val is what the reified instance() call uses to choose the
        // binding, so removing it leaves the lookup without a type. If the container has no
        // binding for a type, Kodein throws here and the interactor is never built.
        val api: Api = bindProvider.instance()
        // Mappers are requested by interface type, so the interactor receives whichever
        // implementation the container binds to each interface.
        val appointmentMapper: IAppointmentMapper = bindProvider.instance()
        val appointmentCreationMapper: IAppointmentCreationMapper = bindProvider.instance()
        val actualAppointmentMapper: IActualAppointmentMapper = bindProvider.instance()
        val archiveAppointmentMapper: IArchiveAppointmentMapper = bindProvider.instance()
        val myDoctorMapper: IMyDoctorMapper = bindProvider.instance()
        val appointmentRequestsInfoMapper: IAppointmentRequestsInfoMapper = bindProvider.instance()
        val appointmentManipulationMapper: IAppointmentManipulationMapper = bindProvider.instance()
        val doctorMapper: IDoctorMapper = bindProvider.instance()
        val mobileDoctorBranchMapper: IMobileDoctorBranchMapper = bindProvider.instance()
        val doctorDetailMapper: IDoctorDetailMapper = bindProvider.instance()
        val branchMapper: IBranchMapper = bindProvider.instance()
        val doctorSlotMapper: IDoctorSlotMapper = bindProvider.instance()
        val doctorServiceMapper: IDoctorServiceMapper = bindProvider.instance()
        val documentFullMapper: IDocumentFullMapper = bindProvider.instance()
        val appointmentPaymentUrlMapper: IAppointmentPaymentUrlMapper = bindProvider.instance()
        val paymentRefreshMapper: IPaymentRefreshMapper = bindProvider.instance()
        
        // Arguments are positional, so this order must follow the AppointmentsInteractor
        // constructor's parameter order whenever either side changes.
        return AppointmentsInteractor(api, appointmentMapper, appointmentCreationMapper, actualAppointmentMapper,
            archiveAppointmentMapper, myDoctorMapper, appointmentRequestsInfoMapper, appointmentManipulationMapper, doctorMapper, mobileDoctorBranchMapper,
            doctorDetailMapper, branchMapper, doctorSlotMapper, doctorServiceMapper, documentFullMapper, appointmentPaymentUrlMapper, paymentRefreshMapper)
    }
}
