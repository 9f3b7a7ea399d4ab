/*
 * Builds a Kodein module that supplies a fragment-scoped OnlineTipsFeature and a factory that
 * makes Bindings for a given Lifecycle.
 */
package ru.welratec.magerya.app.home.common.onlinetips.di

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
import ru.welratec.magerya.app.home.common.onlinetips.OnlineTipsFeature
import ru.welratec.magerya.app.home.common.onlinetips.mvi.Bindings

fun onlineTipsDiModule(parentCoordinatorEvent: CoordinatorRouter) = DI.Module("onlineTipsDiModule") {

    bind {
        // One feature per fragment in CustomFragmentScope; its other three arguments are resolved
        // by type from the container.
        scoped<Fragment>(CustomFragmentScope).singleton {
            OnlineTipsFeature(parentCoordinatorEvent, instance(), instance(), instance())
        }
    }

    // Each call with a Lifecycle creates new Bindings, paired with the same fragment-scoped
    // feature.
    bindFactory { lifecycle: Lifecycle ->
        Bindings(
            lifecycle,
            instance<OnlineTipsFeature>(),
            instance()
        )
    }
}
