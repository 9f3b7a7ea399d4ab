/*
 * Provides the ward-creation screen's Kodein bindings: a WardCreationFeature created once per
 * CustomFragmentScope context and a factory that wraps it in Bindings for a given Lifecycle.
 * Context, auth interactor and result manager come from the container. Router and param come from
 * this function's arguments.
 */
package ru.welratec.magerya.app.createappointmentflow.common.wardcreation.di

import androidx.lifecycle.Lifecycle
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.bindFactory
import org.kodein.di.instance
import org.kodein.di.scoped
import org.kodein.di.singleton
import ru.mellevia.core.di.scopes.CustomFragmentScope
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorRouter
import ru.welratec.magerya.app.createappointmentflow.common.wardcreation.WardCreationFeature
import ru.welratec.magerya.app.createappointmentflow.common.wardcreation.WardCreationView
import ru.welratec.magerya.app.createappointmentflow.common.wardcreation.mvi.Bindings

/**
 * The router and param given here are shared by the feature and its bindings.
 */
fun wardCreationDiModule(
    parentCoordinatorEvent: CoordinatorRouter,
    param: WardCreationView.Param,
): DI.Module = DI.Module(name = "app:wardCreationDiModule") {
    bind<WardCreationFeature> {
        // One feature per CustomFragmentScope instance, so all Bindings in that scope share its
        // state.
        scoped(CustomFragmentScope).singleton {
            // Built only on the first lookup in a scope, so a missing context, auth interactor or
            // result manager fails then rather than when the module is created.
            WardCreationFeature(
                coordinatorRouter = parentCoordinatorEvent,
                context = instance(),
                param = param,
                authInteractor = instance(),
                commonResultManager = instance(),
            )
        }
    }

    // Each call makes a new Bindings tied to the given lifecycle, but reuses the scoped feature.
    bindFactory<Lifecycle, Bindings> { lifecycleOwner: Lifecycle ->
        val feature = instance<WardCreationFeature>()
        // The feature is resolved before Bindings is built, so each new Bindings attaches to the
        // existing scoped feature.
        Bindings(
            lifecycleOwner = lifecycleOwner,
            feature = feature,
            context = instance(),
            param = param,
        )
    }
}
