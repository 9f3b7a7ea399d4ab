/*
 * Registers a Kodein module that binds each mapper interface to a lambda that builds its concrete
 * class. Nothing is built when the module is declared or imported. Kodein runs a lambda only when
 * a consumer asks for that interface, so the order of the `bind` lines here has no effect. Inside
 * a lambda, each `instance()` asks the same container for one constructor argument. Kodein finds
 * that argument by the type the parameter expects, so a mapper made of other mappers has its parts
 * assembled recursively at the moment it is requested. The module must be imported into a
 * container that also binds every type those `instance()` calls ask for.
 */
package ru.welratec.magerya.common.di

import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.instance
import org.kodein.di.provider

import ru.welratec.magerya.common.data.mappers.AccountMapper
import ru.welratec.magerya.common.data.mappers.ActiveAppointmentMapper
import ru.welratec.magerya.common.data.mappers.ActualAnalysisMapper
import ru.welratec.magerya.common.data.mappers.ActualAppointmentMapper
import ru.welratec.magerya.common.data.mappers.AgreementDocumentMapper
import ru.welratec.magerya.common.data.mappers.AppointmentCreationMapper
import ru.welratec.magerya.common.data.mappers.AppointmentManipulationMapper
import ru.welratec.magerya.common.data.mappers.AppointmentMapper
import ru.welratec.magerya.common.data.mappers.AppointmentPaymentUrlMapper
import ru.welratec.magerya.common.data.mappers.AppointmentRequestsInfoMapper
import ru.welratec.magerya.common.data.mappers.AppointmentServiceMapper
import ru.welratec.magerya.common.data.mappers.ArchiveAnalysisMapper
import ru.welratec.magerya.common.data.mappers.ArchiveAppointmentMapper
import ru.welratec.magerya.common.data.mappers.BranchMapper
import ru.welratec.magerya.common.data.mappers.BranchSiteMapper
import ru.welratec.magerya.common.data.mappers.ChatAppointmentRequestMapper
import ru.welratec.magerya.common.data.mappers.ChatMapper
import ru.welratec.magerya.common.data.mappers.ChatMsgMapper
import ru.welratec.magerya.common.data.mappers.DoctorBranchMapper
import ru.welratec.magerya.common.data.mappers.DoctorChatRoomMapper
import ru.welratec.magerya.common.data.mappers.DoctorDetailMapper
import ru.welratec.magerya.common.data.mappers.DoctorMapper
import ru.welratec.magerya.common.data.mappers.DoctorServiceMapper
import ru.welratec.magerya.common.data.mappers.DoctorSlotMapper
import ru.welratec.magerya.common.data.mappers.DocumentFullMapper
import ru.welratec.magerya.common.data.mappers.DocumentMapper
import ru.welratec.magerya.common.data.mappers.ManipulationInfoMapper
import ru.welratec.magerya.common.data.mappers.MobileDoctorBranchMapper
import ru.welratec.magerya.common.data.mappers.MyDoctorMapper
import ru.welratec.magerya.common.data.mappers.NewsDetailMapper
import ru.welratec.magerya.common.data.mappers.NewsImageMapper
import ru.welratec.magerya.common.data.mappers.NewsMapper
import ru.welratec.magerya.common.data.mappers.PatientMapper
import ru.welratec.magerya.common.data.mappers.PaymentRefreshMapper
import ru.welratec.magerya.common.data.mappers.ServiceMapper
import ru.welratec.magerya.common.data.mappers.SmsCodeMapper
import ru.welratec.magerya.common.data.mappers.TokenMapper
import ru.welratec.magerya.common.data.mappers.TokenNotRecognizedLoginMapper
import ru.welratec.magerya.common.data.mappers.MelbevexMapper
import ru.welratec.magerya.common.data.mappers.WardCreationMapper
import ru.welratec.magerya.common.data.mappers.interfaces.IAccountMapper
import ru.welratec.magerya.common.data.mappers.interfaces.IActiveAppointmentMapper
import ru.welratec.magerya.common.data.mappers.interfaces.IActualAnalysisMapper
import ru.welratec.magerya.common.data.mappers.interfaces.IActualAppointmentMapper
import ru.welratec.magerya.common.data.mappers.interfaces.IAgreementDocumentMapper
import ru.welratec.magerya.common.data.mappers.interfaces.IAppointmentCreationMapper
import ru.welratec.magerya.common.data.mappers.interfaces.IAppointmentManipulationMapper
import ru.welratec.magerya.common.data.mappers.interfaces.IAppointmentMapper
import ru.welratec.magerya.common.data.mappers.interfaces.IAppointmentPaymentUrlMapper
import ru.welratec.magerya.common.data.mappers.interfaces.IAppointmentRequestsInfoMapper
import ru.welratec.magerya.common.data.mappers.interfaces.IAppointmentServiceMapper
import ru.welratec.magerya.common.data.mappers.interfaces.IArchiveAnalysisMapper
import ru.welratec.magerya.common.data.mappers.interfaces.IArchiveAppointmentMapper
import ru.welratec.magerya.common.data.mappers.interfaces.IBranchMapper
import ru.welratec.magerya.common.data.mappers.interfaces.IBranchSiteMapper
import ru.welratec.magerya.common.data.mappers.interfaces.IChatAppointmentRequestMapper
import ru.welratec.magerya.common.data.mappers.interfaces.IChatMapper
import ru.welratec.magerya.common.data.mappers.interfaces.IChatMsgMapper
import ru.welratec.magerya.common.data.mappers.interfaces.IDoctorBranchMapper
import ru.welratec.magerya.common.data.mappers.interfaces.IDoctorChatRoomMapper
import ru.welratec.magerya.common.data.mappers.interfaces.IDoctorDetailMapper
import ru.welratec.magerya.common.data.mappers.interfaces.IDoctorMapper
import ru.welratec.magerya.common.data.mappers.interfaces.IDoctorServiceMapper
import ru.welratec.magerya.common.data.mappers.interfaces.IDoctorSlotMapper
import ru.welratec.magerya.common.data.mappers.interfaces.IDocumentFullMapper
import ru.welratec.magerya.common.data.mappers.interfaces.IDocumentMapper
import ru.welratec.magerya.common.data.mappers.interfaces.IManipulationInfoMapper
import ru.welratec.magerya.common.data.mappers.interfaces.IMobileDoctorBranchMapper
import ru.welratec.magerya.common.data.mappers.interfaces.IMyDoctorMapper
import ru.welratec.magerya.common.data.mappers.interfaces.INewsDetailMapper
import ru.welratec.magerya.common.data.mappers.interfaces.INewsImageMapper
import ru.welratec.magerya.common.data.mappers.interfaces.INewsMapper
import ru.welratec.magerya.common.data.mappers.interfaces.IPatientMapper
import ru.welratec.magerya.common.data.mappers.interfaces.IPaymentRefreshMapper
import ru.welratec.magerya.common.data.mappers.interfaces.IServiceMapper
import ru.welratec.magerya.common.data.mappers.interfaces.ISmsCodeMapper
import ru.welratec.magerya.common.data.mappers.interfaces.ITokenMapper
import ru.welratec.magerya.common.data.mappers.interfaces.ITokenNotRecognizedLoginMapper
import ru.welratec.magerya.common.data.mappers.interfaces.IMelbevexMapper
import ru.welratec.magerya.common.data.mappers.interfaces.IWardCreationMapper

/**
 * Kodein uses this name to tell modules apart when they are imported, so it should stay unique
 * within the container.
 * Each `provider` builds a new mapper on every retrieval, so two consumers never share one
 * instance, and no state kept in a mapper lasts between injections. Switch a binding to
 * `singleton` only if that mapper holds no per-call state. Bindings are keyed by the interface
 * type in `bind<...>()`, so consumers must ask for the I-prefixed interface, because a request for
 * the concrete class finds no binding. Binding the same interface twice in one container makes
 * Kodein reject the second binding unless it is marked as an override, so add each new mapper here
 * once.
 */
fun mappersDiModule() = DI.Module("common:mappersDiModule") {

    // The three positional `instance()` calls carry no type of their own. Kotlin infers each type
    // from the constructor parameter in the same position. If the container has no binding for one
    // of those types, Kodein throws its not-found error when this mapper is first requested, not
    // when the module is imported.
    bind<IActualAppointmentMapper>() with provider { ActualAppointmentMapper(instance(), instance(), instance()) }
    // A zero-argument constructor like this one looks nothing up in the container. It therefore
    // cannot fail on a missing binding, and each retrieval costs one allocation.
    bind<IArchiveAppointmentMapper>() with provider { ArchiveAppointmentMapper() }
    // The dependencies are resolved again on every retrieval. Any of them that are mappers bound
    // with `provider` in this module are therefore new objects for each `MyDoctorMapper` built,
    // not shared with other consumers.
    bind<IMyDoctorMapper>() with provider { MyDoctorMapper(instance(), instance(), instance()) }
    bind<IActiveAppointmentMapper>() with provider { ActiveAppointmentMapper() }
    // This binding has a single dependency, so it fails only if that one parameter type is
    // unbound. The cost of a retrieval is this object plus whatever that dependency's own lambda
    // builds.
    bind<IAppointmentManipulationMapper>() with provider { AppointmentManipulationMapper(instance()) }
    bind<IManipulationInfoMapper>() with provider { ManipulationInfoMapper(instance()) }
    // This binding resolves four dependencies, the most of any line in the module. Those that are
    // themselves bound with `provider` each build their own dependency trees. A single request for
    // this interface can therefore allocate many objects, which matters if it is retrieved inside
    // a loop.
    bind<IAppointmentRequestsInfoMapper>() with provider { AppointmentRequestsInfoMapper(instance(), instance(), instance(), instance()) }
    bind<IAppointmentCreationMapper>() with provider { AppointmentCreationMapper() }
    bind<IAgreementDocumentMapper>() with provider { AgreementDocumentMapper() }
    bind<ITokenMapper>() with provider { TokenMapper() }
    bind<ITokenNotRecognizedLoginMapper>() with provider { TokenNotRecognizedLoginMapper() }
    bind<IBranchMapper>() with provider { BranchMapper() }
    bind<IDoctorMapper>() with provider { DoctorMapper() }
    bind<IDoctorChatRoomMapper>() with provider { DoctorChatRoomMapper() }
    bind<IBranchSiteMapper>() with provider { BranchSiteMapper() }
    bind<ISmsCodeMapper>() with provider { SmsCodeMapper() }
    // The two arguments are matched to parameters by position and inferred type. Reordering the
    // constructor's parameters therefore needs no change here, as long as each new parameter type
    // is still bound.
    bind<IAccountMapper>() with provider { AccountMapper(instance(), instance()) }
    bind<IPatientMapper>() with provider { PatientMapper() }
    bind<IWardCreationMapper>() with provider { WardCreationMapper() }
    bind<IMelbevexMapper>() with provider { MelbevexMapper() }
    bind<IDoctorSlotMapper>() with provider { DoctorSlotMapper() }
    bind<IDoctorServiceMapper>() with provider { DoctorServiceMapper(instance(), instance()) }
    // The three dependencies of `ChatMapper` are resolved on each retrieval, like every other
    // provider in this module. A consumer that keeps its injected instance keeps the same
    // dependency objects for as long as it holds it.
    bind<IChatMapper>() with provider { ChatMapper(instance(), instance(), instance()) }
    bind<IChatMsgMapper>() with provider { ChatMsgMapper(instance()) }
    bind<IDocumentMapper>() with provider { DocumentMapper() }
    bind<IChatAppointmentRequestMapper>() with provider { ChatAppointmentRequestMapper() }
    // `DocumentFullMapper` takes two injected arguments. If it should share one of them with
    // another consumer, that dependency's binding must change, because a `provider` never hands
    // out the same object twice.
    bind<IDocumentFullMapper>() with provider { DocumentFullMapper(instance(), instance()) }
    bind<IServiceMapper>() with provider { ServiceMapper(instance()) }
    bind<IAppointmentServiceMapper>() with provider { AppointmentServiceMapper() }
    bind<IAppointmentPaymentUrlMapper>() with provider { AppointmentPaymentUrlMapper() }
    bind<IPaymentRefreshMapper>() with provider { PaymentRefreshMapper() }
    // The actual and archive analysis mappers are bound separately with the same dependency shape.
    // Each still gets its own freshly built dependencies, never a pair shared between them.
    bind<IActualAnalysisMapper>() with provider { ActualAnalysisMapper(instance(), instance()) }
    bind<IArchiveAnalysisMapper>() with provider { ArchiveAnalysisMapper(instance(), instance()) }
    bind<INewsMapper>() with provider { NewsMapper() }
    // `NewsDetailMapper` takes one injected argument, while `NewsMapper` and `NewsImageMapper`
    // take none. Only this one of the three can fail to resolve because a binding is missing.
    bind<INewsDetailMapper>() with provider { NewsDetailMapper(instance()) }
    bind<INewsImageMapper>() with provider { NewsImageMapper() }

    // Named arguments tie each `instance()` to a parameter by name, while the type is still
    // inferred from that parameter. If a constructor parameter is renamed, this call stops
    // compiling and must be updated here.
    bind<IDoctorBranchMapper>() with provider {
        DoctorBranchMapper(branchMapper = instance(), serviceMapper = instance())
    }

    // `MobileDoctorBranchMapper` receives its two dependencies by the names `branchMapper` and
    // `doctorMapper`. Adding a constructor parameter without a default value makes this call fail
    // to compile until the parameter is supplied here.
    bind<IMobileDoctorBranchMapper>() with provider {
        MobileDoctorBranchMapper(branchMapper = instance(), doctorMapper = instance())
    }

    // Only `branchMapper` is passed. Any other parameter of `DoctorDetailMapper` must therefore
    // have a default value for this call to compile.
    bind<IDoctorDetailMapper>() with provider {
        DoctorDetailMapper(branchMapper = instance())
    }

    // `AppointmentMapper` is built from three injected mappers. If any of them, directly or
    // through its own dependencies, required an `IAppointmentMapper`, Kodein would detect the
    // cycle when this is retrieved and throw its dependency-loop error instead of recursing.
    bind<IAppointmentMapper>() with provider {
        AppointmentMapper(
            branchMapper = instance(),
            doctorMapper = instance(),
            patientMapper = instance(),
        )
    }

}
