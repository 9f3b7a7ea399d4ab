/*
 * Builds the Kodein module for the choose-pay-method screen: a ChoosePayMethodFeature scoped to
 * CustomFragmentScope and a factory that makes Bindings for a Lifecycle. The router and param come
 * from the caller. The context, interactors, managers and resource provider are pulled from the
 * container, so they must be bound in an enclosing DI for resolution to succeed. The Bindings get
 * the same param the feature received.
 */
package ru.welratec.magerya.app.createappointmentflow.common.choosepaymethod.di

import androidx.lifecycle.Lifecycle
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.bindFactory
import org.kodein.di.instance
import org.kodein.di.scoped
import org.kodein.di.singleton
import ru.mellevia.core.di.scopes.CustomFragmentScope
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorRouter
import ru.welratec.magerya.app.createappointmentflow.common.choosepaymethod.ChoosePayMethodFeature
import ru.welratec.magerya.app.createappointmentflow.common.choosepaymethod.ChoosePayMethodView
import ru.welratec.magerya.app.createappointmentflow.common.choosepaymethod.mvi.Bindings

/**
 * parentCoordinatorEvent and param come from the caller, not the container, so each module built
 * here serves one call site.
 */
fun choosePayMethodDiModule(
    parentCoordinatorEvent: CoordinatorRouter,
    param: ChoosePayMethodView.Param
) = DI.Module(name = "app:choosePayMethodDiModule") {
    bind {
        // Scoped singleton: one ChoosePayMethodFeature per CustomFragmentScope context, reused by
        // every lookup in that scope.
        scoped(CustomFragmentScope).singleton {
            // The container lookups here run when the singleton is first built in a scope, not
            // when the module is created, so a missing binding fails at that first lookup.
            ChoosePayMethodFeature(
                coordinatorRouter = parentCoordinatorEvent,
                context = instance(),
                param = param,
                agreementsInteractor = instance(),
                appointmentsInteractor = instance(),
                authInteractor = instance(),
                userManager = instance(),
                commonResultManager = instance(),
                createReceptionManager = instance(),
                resourceProvider = instance()
            )
        }
    }
    // Factory: each call builds a new Bindings for the Lifecycle passed in; it gets the same param
    // as the feature.
    bindFactory { lifecycleOwner: Lifecycle ->
        Bindings(
            lifecycleOwner,
            instance(),
            instance(),
            param
        )
    }
}
