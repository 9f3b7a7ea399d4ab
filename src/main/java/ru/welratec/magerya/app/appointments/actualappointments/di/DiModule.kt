/*
 * Builds a Kodein module for the actual-appointments screen that wires a fragment-scoped
 * ActualAppointmentsFeature to a caller-supplied router and param, plus a factory that turns a
 * Lifecycle into Bindings backed by that feature.
 */
package ru.welratec.magerya.app.appointments.actualappointments.di

import androidx.lifecycle.Lifecycle
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.bindFactory
import org.kodein.di.instance
import org.kodein.di.scoped
import org.kodein.di.singleton
import ru.mellevia.core.di.scopes.CustomFragmentScope
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorRouter
import ru.welratec.magerya.app.appointments.actualappointments.ActualAppointmentsFeature
import ru.welratec.magerya.app.appointments.actualappointments.ActualAppointmentsView
import ru.welratec.magerya.app.appointments.actualappointments.mvi.Bindings

/**
 * Each call creates a new module. The router and param are captured here rather than resolved from
 * the container, so they stay fixed for the module's lifetime.
 */
fun actualAppointmentsDiModule(
    parentCoordinatorEvent: CoordinatorRouter,
    param: ActualAppointmentsView.Param
) = DI.Module(name = "app:actualAppointmentsDiModule") {
    // One feature instance per fragment
    bind<ActualAppointmentsFeature> { scoped(CustomFragmentScope).singleton { ActualAppointmentsFeature(
        coordinatorRouter = parentCoordinatorEvent,
        context = instance(),
        param = param,
        appointmentTabsCommunicator = instance(),
        appointmentsInteractor = instance(),
        commonResultManager = instance(),
        resourceProvider = instance()
    ) } }

    // Every factory call with a Lifecycle builds a new Bindings. Its feature comes from the scoped
    // binding above, so it is not recreated per call.
    bindFactory { lifecycleOwner: Lifecycle ->
        Bindings(
            lifecycleOwner = lifecycleOwner,
            feature = instance(),
            context = instance(),
            dateFormatter = instance()
        )
    }
}
