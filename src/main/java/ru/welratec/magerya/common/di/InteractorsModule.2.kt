package ru.welratec.magerya.common.di

import org.kodein.di.DI
import org.kodein.di.bindProvider
import org.kodein.di.instance

import ru.welratec.magerya.common.data.interactors.AgreementsInteractor
import ru.welratec.magerya.common.data.interactors.AuthInteractor
import ru.welratec.magerya.common.data.interactors.HealthInteractor
import ru.welratec.magerya.common.data.interactors.UserInteractor
import ru.welratec.magerya.common.data.mappers.interfaces.IAccountMapper
import ru.welratec.magerya.common.data.mappers.interfaces.IAgreementDocumentMapper
import ru.welratec.magerya.common.data.mappers.interfaces.ISmsCodeMapper
import ru.welratec.magerya.common.data.mappers.interfaces.ITokenMapper
import ru.welratec.magerya.common.data.mappers.interfaces.ITokenNotRecognizedLoginMapper
import ru.welratec.magerya.common.data.mappers.interfaces.IWardCreationMapper
import ru.welratec.magerya.common.db.HealthDAO
import ru.welratec.magerya.common.server.Api
import ru.welratec.magerya.common.server.CommonApi

/**
 * Kodein rejects importing two modules with the same name, so this name must stay unique across
 * the container.
 */
fun interactorsDiModule() = DI.Module("common:interactorsDiModule") {

    // bindProvider builds a new interactor on every lookup, so no state is shared between callers.
    // Each instance() is resolved at that moment, so the DAO, APIs and mappers must be bound in
    // the same container.
    bindProvider { HealthInteractor(instance<HealthDAO>()) }

    bindProvider { AgreementsInteractor(instance<Api>(), instance<IAgreementDocumentMapper>()) }

    bindProvider { AuthInteractor(
        instance<Api>(),
        instance<ITokenNotRecognizedLoginMapper>(),
        instance<ITokenMapper>(),
        instance<ISmsCodeMapper>(),
        instance<IAccountMapper>(),
        instance<IWardCreationMapper>()
    ) }
    // This resolves CommonApi, a separate binding from the Api passed to the interactors above.
    bindProvider { UserInteractor(instance<CommonApi>()) }
}
