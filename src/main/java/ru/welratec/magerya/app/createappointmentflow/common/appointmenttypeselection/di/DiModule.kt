/*
 * Builds a Kodein module for the appointment type selection screen, capturing the parent router
 * and screen parameter in closures. The feature is held per fragment scope, while Bindings are
 * made on demand for a given Lifecycle.
 */
package ru.welratec.magerya.app.createappointmentflow.common.appointmenttypeselection.di

import androidx.lifecycle.Lifecycle
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.bindFactory
import org.kodein.di.instance
import org.kodein.di.scoped
import org.kodein.di.singleton
import ru.mellevia.core.di.scopes.CustomFragmentScope
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorRouter
import ru.welratec.magerya.app.createappointmentflow.common.appointmenttypeselection.AppointmentTypeSelectionFeature
import ru.welratec.magerya.app.createappointmentflow.common.appointmenttypeselection.AppointmentTypeSelectionView
import ru.welratec.magerya.app.createappointmentflow.common.appointmenttypeselection.mvi.Bindings

fun appointmenttypeSelectionDiModule(
    parentCoordinatorEvent : CoordinatorRouter,
    param : AppointmentTypeSelectionView.Param
) = DI.Module("app:appointmenttypeSelectionDiModule") {
    bind<AppointmentTypeSelectionFeature> {
        // Scoped singleton: one feature per scope context, reused by later lookups in that scope.
        scoped(CustomFragmentScope).singleton {
            AppointmentTypeSelectionFeature(parentCoordinatorEvent, param)
        }
    }

    // Each factory call with a Lifecycle creates new Bindings; both instance() arguments are
    // resolved by type from the container.
    bindFactory<Lifecycle, Bindings>{lc ->
        Bindings(
            lc,
            instance(),
            instance()
        )
    }
}
