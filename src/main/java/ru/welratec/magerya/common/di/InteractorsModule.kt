/*
 * Registers a Kodein module of factory bindings for the app's interactors: each one is built from
 * an API client (Api or CommonApi) or HealthDAO, plus mappers and sometimes a Context, all pulled
 * from the importing container. Because bindProvider has no scope, every retrieval of an
 * interactor runs its lambda again, building a new interactor and repeating each instance()
 * lookup. Those lookups happen lazily at retrieval, so the order of bindings here does not matter.
 */
package ru.welratec.magerya.common.di

import android.content.Context
import org.kodein.di.DI
import org.kodein.di.bindProvider
import org.kodein.di.instance
import ru.welratec.magerya.common.data.interactors.AgreementsInteractor
import ru.welratec.magerya.common.data.interactors.AnalysisInteractor
import ru.welratec.magerya.common.data.interactors.AppointmentsInteractor
import ru.welratec.magerya.common.data.interactors.AuthInteractor
import ru.welratec.magerya.common.data.interactors.ChatInteractor
import ru.welratec.magerya.common.data.interactors.HealthInteractor
import ru.welratec.magerya.common.data.interactors.NewsInteractor
import ru.welratec.magerya.common.data.interactors.QuestionnaireInteractor
import ru.welratec.magerya.common.data.interactors.ServiceInteractor
import ru.welratec.magerya.common.data.interactors.UserInteractor
import ru.welratec.magerya.common.data.mappers.interfaces.IAccountMapper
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
import ru.welratec.magerya.common.data.mappers.interfaces.IChatMapper
import ru.welratec.magerya.common.data.mappers.interfaces.IChatMsgMapper
import ru.welratec.magerya.common.data.mappers.interfaces.IDoctorDetailMapper
import ru.welratec.magerya.common.data.mappers.interfaces.IDoctorMapper
import ru.welratec.magerya.common.data.mappers.interfaces.IDoctorServiceMapper
import ru.welratec.magerya.common.data.mappers.interfaces.IDoctorSlotMapper
import ru.welratec.magerya.common.data.mappers.interfaces.IDocumentFullMapper
import ru.welratec.magerya.common.data.mappers.interfaces.IMobileDoctorBranchMapper
import ru.welratec.magerya.common.data.mappers.interfaces.IMyDoctorMapper
import ru.welratec.magerya.common.data.mappers.interfaces.INewsDetailMapper
import ru.welratec.magerya.common.data.mappers.interfaces.INewsMapper
import ru.welratec.magerya.common.data.mappers.interfaces.IPaymentRefreshMapper
import ru.welratec.magerya.common.data.mappers.interfaces.ISmsCodeMapper
import ru.welratec.magerya.common.data.mappers.interfaces.ITokenMapper
import ru.welratec.magerya.common.data.mappers.interfaces.ITokenNotRecognizedLoginMapper
import ru.welratec.magerya.common.data.mappers.interfaces.IWardCreationMapper
import ru.welratec.magerya.common.db.HealthDAO
import ru.welratec.magerya.common.server.Api
import ru.welratec.magerya.common.server.CommonApi

/**
 * Each instance() is resolved by its constructor parameter's type, so those types must be bound in
 * whatever container imports this module; a missing binding fails when that interactor is
 * retrieved.
 * Kodein rejects importing two modules with the same name, so this name must stay unique across
 * the container.
 */
fun interactorsDiModule() = DI.Module("common:interactorsDiModule") {

    // This interactor depends on local storage through HealthDAO rather than a server API, so the
    // container must bind HealthDAO.
    bindProvider { HealthInteractor(instance<HealthDAO>()) }

    bindProvider { AgreementsInteractor(instance<Api>(), instance<IAgreementDocumentMapper>()) }

    // Arguments are positional and must follow AuthInteractor's constructor order. The explicit
    // type argument on each instance() fixes which binding is requested, whatever the matching
    // constructor parameter's declared type is.
    bindProvider { AuthInteractor(
        instance<Api>(),
        instance<ITokenNotRecognizedLoginMapper>(),
        instance<ITokenMapper>(),
        instance<ISmsCodeMapper>(),
        instance<IAccountMapper>(),
        instance<IWardCreationMapper>()
    ) }
    // This interactor takes CommonApi, which is a separate binding from the Api used by the other
    // server-backed interactors.
    bindProvider { UserInteractor(instance<CommonApi>()) }

    // A single retrieval performs 17 lookups (Api plus 16 mappers), and this repeats on every
    // retrieval because the binding is a provider. Any one of these types being unbound makes the
    // whole construction fail.
    bindProvider { AppointmentsInteractor(
        instance<Api>(),
        instance<IAppointmentMapper>(),
        instance<IAppointmentCreationMapper>(),
        instance<IActualAppointmentMapper>(),
        instance<IArchiveAppointmentMapper>(),
        instance<IMyDoctorMapper>(),
        instance<IAppointmentRequestsInfoMapper>(),
        instance<IAppointmentManipulationMapper>(),
        instance<IDoctorMapper>(),
        instance<IMobileDoctorBranchMapper>(),
        instance<IDoctorDetailMapper>(),
        instance<IBranchMapper>(),
        instance<IDoctorSlotMapper>(),
        instance<IDoctorServiceMapper>(),
        instance<IDocumentFullMapper>(),
        instance<IAppointmentPaymentUrlMapper>(),
        instance<IPaymentRefreshMapper>()
    ) }
    // Here instance() has no type argument, so Kotlin infers the requested type from
    // QuestionnaireInteractor's constructor parameter. Changing that parameter's type silently
    // changes which binding is looked up.
    bindProvider { QuestionnaireInteractor(instance()) }
    // ChatInteractor needs an Android Context, so the importing container must bind Context as
    // well as Api and the chat mappers.
    bindProvider { ChatInteractor(
        instance<Api>(),
        instance<IChatMsgMapper>(),
        instance<IChatMapper>(),
        instance<Context>()
    ) }
    bindProvider { NewsInteractor(instance<Api>(), instance<INewsMapper>(), instance<INewsDetailMapper>()) }
    // ServiceInteractor also takes a Context alongside its API and mapper, so it has the same
    // container requirement as ChatInteractor.
    bindProvider { ServiceInteractor(instance<Api>(), instance<IAppointmentServiceMapper>(), instance<Context>()) }
    // Actual and archive analyses use separate mapper bindings, so both must be registered even if
    // only one kind is used.
    bindProvider { AnalysisInteractor(instance<Api>(), instance<IActualAnalysisMapper>(), instance<IArchiveAnalysisMapper>()) }
}
