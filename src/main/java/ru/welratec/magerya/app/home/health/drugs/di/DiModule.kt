/*
 * Builds a Kodein module for the drugs screen: the caller's router and screen parameter go into
 * one scoped DrugsFeature, and a factory builds Bindings from a Lifecycle, tying that feature to
 * it.
 */
package ru.welratec.magerya.app.home.health.drugs.di

import androidx.lifecycle.Lifecycle
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.bindFactory
import org.kodein.di.instance
import org.kodein.di.scoped
import org.kodein.di.singleton
import ru.mellevia.core.di.scopes.CustomFragmentScope
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorRouter
import ru.welratec.magerya.app.home.health.drugs.DrugsFeature
import ru.welratec.magerya.app.home.health.drugs.DrugsView
import ru.welratec.magerya.app.home.health.drugs.mvi.Bindings

fun drugsDiModule(
    parentCoordinatorEvent: CoordinatorRouter,
    param: DrugsView.Param
) = DI.Module(
    name = "drugsDiModule",
    allowSilentOverride = false
) {
    bind<DrugsFeature> {
        // One DrugsFeature per CustomFragmentScope context; every Bindings resolved there shares
        // it.
        scoped(CustomFragmentScope).singleton {
            DrugsFeature(
                coordinatorRouter = parentCoordinatorEvent,
                context = instance(),
                param = param,
                healthInteractor = instance(),
                commonResultManager = instance()
            )
        }
    }

    // Not cached, so each factory call creates new Bindings for the Lifecycle passed in.
    bindFactory { lifecycleOwner: Lifecycle ->
        Bindings(
            lifecycleOwner = lifecycleOwner,
            feature = instance(),
            context = instance()
        )
    }
}
