/*
 * Builds a Kodein DI module for the manipulation selection screen from a parent coordinator router
 * and a screen parameter. It registers a fragment-scoped ManipulationSelectionFeature and a
 * factory that builds Bindings for a given Lifecycle. Both receive the same param, and the other
 * constructor arguments are resolved from the enclosing container through instance().
 */
package ru.welratec.magerya.app.createappointmentflow.common.manipulationselection.di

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
import ru.welratec.magerya.app.createappointmentflow.common.manipulationselection.ManipulationSelectionFeature
import ru.welratec.magerya.app.createappointmentflow.common.manipulationselection.ManipulationSelectionView
import ru.welratec.magerya.app.createappointmentflow.common.manipulationselection.mvi.Bindings

fun manipulationSelectionDiModule(
    parentCoordinatorEvent: CoordinatorRouter,
    param: ManipulationSelectionView.Param
) = DI.Module("app:manipulationSelectionDiModule") {
    // Scoped singleton under CustomFragmentScope: resolving the feature again for the same
    // fragment returns the same instance.
    bind<ManipulationSelectionFeature>() with scoped<Fragment>(CustomFragmentScope).singleton {
        ManipulationSelectionFeature(
            parentCoordinatorEvent,
            instance(),
            param,
            instance(),
            instance(),
            instance(),
        )
    }
    // A factory rather than a singleton, so each resolution with a Lifecycle builds new Bindings
    // tied to that lifecycle.
    bindFactory<Lifecycle, Bindings> { lifecycleOwner ->
        Bindings(
            lifecycleOwner,
            instance(),
            instance(),
            param,
            instance()
        )
    }
}
