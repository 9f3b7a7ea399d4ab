/*
 * Declares the home screen's Kodein module. It holds one HomeFeature per CustomFragmentScope
 * context, built from the router and param passed in plus injected dependencies. It also holds a
 * factory that makes Bindings for a given Lifecycle.
 */
package ru.welratec.magerya.app.home.di

import androidx.lifecycle.Lifecycle
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.bindFactory
import org.kodein.di.instance
import org.kodein.di.scoped
import org.kodein.di.singleton
import ru.mellevia.core.di.scopes.CustomFragmentScope
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorRouter
import ru.welratec.magerya.app.home.HomeFeature
import ru.welratec.magerya.app.home.HomeView
import ru.welratec.magerya.app.home.mvi.Bindings

/**
 * The router and param are captured once, so every HomeFeature this module builds gets these same
 * values.
 */
fun homeDiModule(
    parentCoordinatorEvent: CoordinatorRouter,
    param: HomeView.Param,
) = DI.Module(name = "homeDiModule") {
    bind<HomeFeature> {
        // Each CustomFragmentScope context gets its own cached HomeFeature.
        scoped(CustomFragmentScope).singleton {
            HomeFeature(
                coordinatorRouter = parentCoordinatorEvent,
                context = instance(),
                param = param,
                appointmentsInteractor = instance(),
                analysisInteractor = instance(),
                authInteractor = instance(),
                healthInteractor = instance(),
                userManager = instance(),
                commonResultManager = instance(),
                voxClientManager = instance(),
            )
        }
    }
    // A factory, not a singleton, so each call with a Lifecycle builds a new Bindings.
    bindFactory<Lifecycle, Bindings> { lifecycleOwner: Lifecycle ->
        Bindings(
            lifecycleOwner = lifecycleOwner,
            feature = instance(),
            context = instance(),
            userManager = instance()
        )
    }
}
