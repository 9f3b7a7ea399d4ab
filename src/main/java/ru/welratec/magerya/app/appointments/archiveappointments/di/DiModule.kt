/*
 * Builds a Kodein module for the archive appointments screen: the feature is kept per fragment
 * scope, and a new set of Bindings is made for each Lifecycle passed in.
 */
package ru.welratec.magerya.app.appointments.archiveappointments.di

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
import ru.welratec.magerya.app.appointments.archiveappointments.ArchiveAppointmentsFeature
import ru.welratec.magerya.app.appointments.archiveappointments.ArchiveAppointmentsView
import ru.welratec.magerya.app.appointments.archiveappointments.mvi.Bindings

/**
 * The router and param are captured by the bindings below, so each module carries its own pair.
 */
fun archiveAppointmentsDiModule(
    parentCoordinatorEvent: CoordinatorRouter,
    param: ArchiveAppointmentsView.Param
): DI.Module = DI.Module(name = "app:archiveAppointmentsDiModule") {
    bind<ArchiveAppointmentsFeature> {
        // Within one fragment scope, every lookup returns the same feature instance.
        scoped<Fragment>(CustomFragmentScope).singleton {
            // Both instance() calls are resolved by constructor parameter type from the enclosing
            // DI container.
            ArchiveAppointmentsFeature(
                parentCoordinatorEvent,
                instance(),
                param,
                instance()
            )
        }
    }

    // A factory, not a singleton, so each Lifecycle passed in gets its own Bindings.
    bindFactory<Lifecycle, Bindings> { lifecycleOwner ->
        Bindings(
            lifecycleOwner,
            instance(),
            instance(),
            instance()
        )
    }
}
