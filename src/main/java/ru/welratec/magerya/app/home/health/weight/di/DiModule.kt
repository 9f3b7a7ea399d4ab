/*
 * Builds a Kodein module for the weight screen from a caller-supplied router and screen parameter.
 * It binds WeightFeature as one shared instance per fragment scope, and Bindings as a factory
 * keyed by a Lifecycle.
 */
package ru.welratec.magerya.app.home.health.weight.di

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
import ru.welratec.magerya.app.home.health.weight.WeightFeature
import ru.welratec.magerya.app.home.health.weight.WeightView
import ru.welratec.magerya.app.home.health.weight.mvi.Bindings

fun weightDiModule(
    parentCoordinatorEvent: CoordinatorRouter,
    param: WeightView.Param,
) = DI.Module(name = "weightDiModule") {

    // One feature instance per fragment scope
    bind<WeightFeature> {
        scoped<Fragment>(CustomFragmentScope).singleton {
            // The router and param come from the enclosing function; the three instance()
            // arguments are resolved from the container by type.
            WeightFeature(
                parentCoordinatorEvent,
                instance(),
                param,
                instance(),
                instance()
            )
        }
    }

    // A factory rather than a singleton: each lookup builds a new Bindings for the supplied
    // Lifecycle.
    bindFactory<Lifecycle, Bindings> { lifecycleOwner: Lifecycle ->
        Bindings(lifecycleOwner, instance(), instance())
    }
}
