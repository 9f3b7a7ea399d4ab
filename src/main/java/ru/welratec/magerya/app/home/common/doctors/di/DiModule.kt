/*
 * Builds a Kodein module for the doctors screen that gives one DoctorsFeature per fragment scope,
 * built from the caller's router and param, plus a factory that binds a Lifecycle to that feature.
 */
package ru.welratec.magerya.app.home.common.doctors.di

import androidx.lifecycle.Lifecycle
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.bindFactory
import org.kodein.di.instance
import org.kodein.di.scoped
import org.kodein.di.singleton
import ru.mellevia.core.di.scopes.CustomFragmentScope
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorRouter
import ru.welratec.magerya.app.home.common.doctors.DoctorsFeature
import ru.welratec.magerya.app.home.common.doctors.DoctorsView
import ru.welratec.magerya.app.home.common.doctors.mvi.Bindings

fun doctorsDiModule(
    parentCoordinatorEvent: CoordinatorRouter,
    param: DoctorsView.Param
) = DI.Module("doctorsDiModule") {
    // One feature instance per fragment
    bind {
        scoped(CustomFragmentScope).singleton {
            // Both instance() calls are resolved by type from the surrounding container, so those
            // bindings must be present there.
            DoctorsFeature(
                parentCoordinatorEvent,
                instance(),
                param,
                instance()
            )
        }
    }

    // Each call builds a new Bindings, but they share the scoped feature.
    bindFactory { lifecycleOwner: Lifecycle ->
        Bindings(lifecycleOwner, instance<DoctorsFeature>(), instance())
    }
}
