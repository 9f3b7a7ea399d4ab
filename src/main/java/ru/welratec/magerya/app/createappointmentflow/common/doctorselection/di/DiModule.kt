/*
 * Builds a Kodein module for doctor selection that binds a feature kept once per fragment scope
 * and a factory that creates Bindings from a Lifecycle. The router and param passed to the
 * function are captured and reused by both bindings. Bindings gets its feature from the container,
 * so it shares the feature instance bound above.
 */
package ru.welratec.magerya.app.createappointmentflow.common.doctorselection.di

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.bindFactory
import org.kodein.di.instance
import org.kodein.di.scoped
import org.kodein.di.singleton
import ru.mellevia.core.di.scopes.CustomFragmentScope
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorRouter
import ru.welratec.magerya.app.createappointmentflow.common.doctorselection.DoctorSelectionFeature
import ru.welratec.magerya.app.createappointmentflow.common.doctorselection.DoctorSelectionView
import ru.welratec.magerya.app.createappointmentflow.common.doctorselection.mvi.Bindings

fun doctorSelectionDiModule(
    parentCoordinatorEvent: CoordinatorRouter,
    param: DoctorSelectionView.Param,
) = DI.Module(
    "app:doctorSelectionDiModule"
) {
    // One feature instance per fragment scope
    bind<DoctorSelectionFeature> {
        scoped<Fragment>(CustomFragmentScope).singleton {
            // The router and param come from the function arguments; every other dependency is
            // resolved from the container when the feature is first created.
            DoctorSelectionFeature(
                coordinatorRouter = parentCoordinatorEvent,
                context = instance(),
                param = param,
                appointmentsInteractor = instance(),
                createReceptionManager = instance(),
                userManager = instance(),
                commonResultManager = instance(),
                appointmentChecker = instance(),
                resourceProvider = instance()
            )
        }
    }

    // Each factory call makes a new Bindings for the given Lifecycle, while its feature argument
    // resolves to the scoped feature instance.
    bindFactory<Lifecycle, Bindings> { lifecycleOwner: Lifecycle ->
        Bindings(
            lifecycleOwner = lifecycleOwner,
            feature = instance(),
            context = instance(),
            param = param,
            createReceptionManager = instance(),
        )
    }
}
