/*
 * Builds a Kodein module for the drugs-add screen: a DrugsAddFeature kept once per fragment scope,
 * and a factory that makes Bindings for a given Lifecycle. The router and param passed in are
 * captured by the feature, while the context and health interactor come from the container.
 */
package ru.welratec.magerya.app.home.health.drugsadd.di

import androidx.lifecycle.Lifecycle
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.bindFactory
import org.kodein.di.instance
import org.kodein.di.scoped
import org.kodein.di.singleton
import ru.mellevia.core.di.scopes.CustomFragmentScope
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorRouter
import ru.welratec.magerya.app.home.health.drugsadd.DrugsAddFeature
import ru.welratec.magerya.app.home.health.drugsadd.DrugsAddView
import ru.welratec.magerya.app.home.health.drugsadd.mvi.Bindings

fun drugsAddDiModule(
    parentCoordinatorEvent: CoordinatorRouter,
    param: DrugsAddView.Param,
) = DI.Module(
    name = "drugsAddDiModule",
) {

    // One feature instance per fragment scope
    bind { scoped(CustomFragmentScope).singleton {
        // The context and healthInteractor bindings must be supplied by an enclosing DI, or
        // resolving the feature fails.
        DrugsAddFeature(
            coordinatorRouter = parentCoordinatorEvent,
            context = instance(),
            param = param,
            healthInteractor = instance(),
        )
    } }

    // Each call with a Lifecycle builds a new Bindings, but its feature is the scoped instance
    // above.
    bindFactory<Lifecycle, Bindings> { lifecycleOwner: Lifecycle ->
        Bindings(
            lifecycleOwner = lifecycleOwner,
            feature = instance(),
            context = instance(),
        )
    }
}
