/*
 * Builds a Kodein module for the patient register screen from the caller's router and screen
 * parameters. It provides one feature per CustomFragmentScope and a new Bindings for each
 * Lifecycle passed in.
 */
package ru.welratec.magerya.app.patientregister.di

import androidx.lifecycle.Lifecycle
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.bindFactory
import org.kodein.di.instance
import org.kodein.di.scoped
import org.kodein.di.singleton
import ru.mellevia.core.di.scopes.CustomFragmentScope
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorRouter
import ru.welratec.magerya.app.patientregister.PatientRegisterFeature
import ru.welratec.magerya.app.patientregister.PatientRegisterView
import ru.welratec.magerya.app.patientregister.mvi.Bindings

fun patientRegisterDiModule(
    parentCoordinatorEvent: CoordinatorRouter,
    param: PatientRegisterView.Param,
) = DI.Module("patientRegisterDiModule") {

    bind<PatientRegisterFeature>() with scoped(CustomFragmentScope).singleton {
        // The two instance() arguments are resolved from the enclosing container, while the router
        // and param come from the function's arguments.
        PatientRegisterFeature(
            parentCoordinatorEvent,
            instance(),
            param,
            instance(),
        )
    }
    // As a factory, every lookup with a Lifecycle builds a new Bindings, and nothing is cached.
    bindFactory { lifecycleOwner: Lifecycle ->
        Bindings(
            lifecycleOwner, instance(), instance(),
        )
    }
}
