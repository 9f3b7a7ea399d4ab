package ru.welratec.magerya.common.di

import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.instance
import org.kodein.di.provider
import ru.welratec.magerya.common.data.mappers.AgreementDocumentMapper
import ru.welratec.magerya.common.data.mappers.AppointmentMapper
import ru.welratec.magerya.common.data.mappers.BranchMapper
import ru.welratec.magerya.common.data.mappers.BranchSiteMapper
import ru.welratec.magerya.common.data.mappers.DoctorBranchMapper
import ru.welratec.magerya.common.data.mappers.DoctorChatRoomMapper
import ru.welratec.magerya.common.data.mappers.DoctorDetailMapper
import ru.welratec.magerya.common.data.mappers.DoctorMapper
import ru.welratec.magerya.common.data.mappers.MobileDoctorBranchMapper
import ru.welratec.magerya.common.data.mappers.PatientMapper
import ru.welratec.magerya.common.data.mappers.TokenMapper
import ru.welratec.magerya.common.data.mappers.TokenNotRecognizedLoginMapper
import ru.welratec.magerya.common.data.mappers.interfaces.IAgreementDocumentMapper
import ru.welratec.magerya.common.data.mappers.interfaces.IAppointmentMapper
import ru.welratec.magerya.common.data.mappers.interfaces.IBranchMapper
import ru.welratec.magerya.common.data.mappers.interfaces.IBranchSiteMapper
import ru.welratec.magerya.common.data.mappers.interfaces.IDoctorBranchMapper
import ru.welratec.magerya.common.data.mappers.interfaces.IDoctorChatRoomMapper
import ru.welratec.magerya.common.data.mappers.interfaces.IDoctorDetailMapper
import ru.welratec.magerya.common.data.mappers.interfaces.IDoctorMapper
import ru.welratec.magerya.common.data.mappers.interfaces.IMobileDoctorBranchMapper
import ru.welratec.magerya.common.data.mappers.interfaces.IPatientMapper
import ru.welratec.magerya.common.data.mappers.interfaces.ITokenMapper
import ru.welratec.magerya.common.data.mappers.interfaces.ITokenNotRecognizedLoginMapper

/**
 * Kodein uses this name to tell modules apart when they are imported, so it should stay unique
 * within the container.
 */
fun mappersDiModule() = DI.Module("common:mappersDiModule") {

    // A provider builds a new mapper on every retrieval, so no mapper instance is shared between
    // consumers.
    bind<ITokenMapper>() with provider { TokenMapper() }
    bind<ITokenNotRecognizedLoginMapper>() with provider { TokenNotRecognizedLoginMapper() }
    bind<IBranchMapper>() with provider { BranchMapper() }
    bind<IDoctorMapper>() with provider { DoctorMapper() }
    bind<IAgreementDocumentMapper>() with provider { AgreementDocumentMapper() }
    bind<IDoctorChatRoomMapper>() with provider { DoctorChatRoomMapper() }
    bind<IBranchSiteMapper>() with provider { BranchSiteMapper() }
    bind<IPatientMapper>() with provider { PatientMapper() }

    // The instance() calls run at retrieval time, not when the module is built, so the order of
    // bindings here does not matter.
    bind<IDoctorBranchMapper>() with provider {
        // Each instance() resolves by its constructor parameter's declared type, and retrieval
        // fails if the container has no binding for that type.
        DoctorBranchMapper(branchSiteMapper = instance(), appointmentServiceMapper = instance())
    }

    bind<IMobileDoctorBranchMapper>() with provider {
        MobileDoctorBranchMapper(branchMapper = instance(), doctorMapper = instance())
    }

    bind<IDoctorDetailMapper>() with provider {
        DoctorDetailMapper(doctorExchangeBranchMapper = instance())
    }

    bind<IAppointmentMapper>() with provider {
        AppointmentMapper(
            branchMapper = instance(),
            doctorMapper = instance(),
            patientMapper = instance(),
        )
    }

}
