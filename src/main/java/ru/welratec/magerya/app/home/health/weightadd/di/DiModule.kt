/*
 * Supplies a Kodein module that binds a scoped WeightAddFeature and a Bindings factory keyed by
 * Lifecycle.
 */
package ru.welratec.magerya.app.home.health.weightadd.di

import androidx.lifecycle.Lifecycle
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.bindFactory
import org.kodein.di.instance
import org.kodein.di.scoped
import org.kodein.di.singleton
import ru.mellevia.core.di.scopes.CustomFragmentScope
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorRouter
import ru.welratec.magerya.app.home.health.weightadd.WeightAddFeature
import ru.welratec.magerya.app.home.health.weightadd.mvi.Bindings

fun weightAddDiModule(parentCoordinatorEvent: CoordinatorRouter) = DI.Module("weightAddDiModule") {
    bind {
        // One instance per CustomFragmentScope context, so every lookup within that scope shares
        // the same feature; the two instance() arguments are resolved by type from the container.
        scoped(CustomFragmentScope).singleton {
            WeightAddFeature(
                parentCoordinatorEvent,
                instance(),
                instance()
            )
        }
    }
    // Each factory call builds a new Bindings for the Lifecycle it is given.
    bindFactory { lifecycleOwner: Lifecycle ->
        Bindings(
            lifecycleOwner,
            instance(),
            instance()
        )
    }
}
