package ru.welratec.magerya.common.di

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

/**
 * Each instance() is resolved by its constructor parameter's type, so those types must be bound in
 * whatever container imports this module; a missing binding fails when that interactor is
 * retrieved.
 */
val interactorsDiModule = DI.Module(
    name = "InteractorsDiModule"
) {

    // bindProvider builds a new interactor on every retrieval, so no state is shared between
    // callers.
    bindProvider { UserInteractor(instance()) }
    bindProvider { AuthInteractor(instance()) }
    bindProvider { AgreementsInteractor(instance(), instance()) }
    bindProvider { AppointmentsInteractor(instance()) }
    bindProvider { QuestionnaireInteractor(instance()) }
    bindProvider { ChatInteractor(instance(), instance()) }
    bindProvider { NewsInteractor(instance()) }
    bindProvider { ServiceInteractor(instance()) }
    bindProvider { AnalysisInteractor(instance()) }
    bindProvider { HealthInteractor(instance(), instance()) }
    
}
