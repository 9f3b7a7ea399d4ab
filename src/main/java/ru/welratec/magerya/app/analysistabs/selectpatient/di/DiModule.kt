/*
 * Builds the Kodein module for the select-patient screen: one feature shared within
 * CustomFragmentScope and a Lifecycle-keyed factory for Bindings, both given the same param.
 */
package ru.welratec.magerya.app.analysistabs.selectpatient.di

import androidx.lifecycle.Lifecycle

import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.bindFactory
import org.kodein.di.instance
import org.kodein.di.scoped
import org.kodein.di.singleton

import ru.mellevia.core.di.scopes.CustomFragmentScope
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorRouter
import ru.welratec.magerya.app.analysistabs.selectpatient.SelectPatientFeature
import ru.welratec.magerya.app.analysistabs.selectpatient.SelectPatientView
import ru.welratec.magerya.app.analysistabs.selectpatient.mvi.Bindings

fun selectPatientDiModule(
    parentCoordinatorEvent: CoordinatorRouter,
    param: SelectPatientView.Param,
) = DI.Module("app:selectPatientDiModule") {

    // Within one CustomFragmentScope context, later lookups reuse this feature; its context, auth
    // interactor and prefs manager come from the container.
    bind { scoped(CustomFragmentScope).singleton {
        SelectPatientFeature(
            coordinatorRouter = parentCoordinatorEvent,
            context = instance(),
            param = param,
            authInteractor = instance(),
            prefsManager = instance()
        )
    } }

    // Each call builds a new Bindings for the given lifecycle; both unnamed instance() arguments
    // are resolved by parameter type.
    bindFactory<Lifecycle, Bindings> { lifecycle: Lifecycle ->
        Bindings(
            lifecycle,
            instance(),
            instance(),
            param,
        )
    }
}
