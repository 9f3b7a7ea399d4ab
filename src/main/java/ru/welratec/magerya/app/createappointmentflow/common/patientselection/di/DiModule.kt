/*
 * Builds a Kodein module for patient selection. It binds one PatientSelectionFeature per
 * CustomFragmentScope, wired to the caller's router and screen param. It also adds a factory that
 * builds Bindings for a given Lifecycle from that scoped feature.
 */
package ru.welratec.magerya.app.createappointmentflow.common.patientselection.di

import androidx.lifecycle.Lifecycle
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.bindFactory
import org.kodein.di.instance
import org.kodein.di.scoped
import org.kodein.di.singleton
import ru.mellevia.core.di.scopes.CustomFragmentScope
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorRouter
import ru.welratec.magerya.app.createappointmentflow.common.patientselection.PatientSelectionFeature
import ru.welratec.magerya.app.createappointmentflow.common.patientselection.PatientSelectionView
import ru.welratec.magerya.app.createappointmentflow.common.patientselection.mvi.Bindings

/**
 * The router and param are captured by the module's lambdas, so each module built here is tied to
 * those two values.
 */
fun patientSelectionDiModule(
    parentCoordinatorEvent: CoordinatorRouter,
    param: PatientSelectionView.Param,
) = DI.Module("app:patientSelectionDiModule") {

    // The scoped singleton yields one feature per scope context, and Bindings resolved in that
    // context reuse it.
    bind { scoped(CustomFragmentScope).singleton {
        PatientSelectionFeature(
            coordinatorRouter = parentCoordinatorEvent,
            context = instance(),
            param = param,
            authInteractor = instance(),
            prefsManager = instance(),
            commonResultManager = instance()
        )
    }}

    // Each factory call builds a new Bindings for the Lifecycle passed in.
    bindFactory<Lifecycle, Bindings> { lifecycleOwner: Lifecycle ->
        Bindings(
            lifecycleOwner = lifecycleOwner,
            feature = instance(),
            context = instance()
        )
    }
}
