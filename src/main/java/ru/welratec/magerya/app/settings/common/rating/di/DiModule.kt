/*
 * Builds a Kodein module for the rating screen: it binds a RatingFeature that gets the caller's
 * router and three injected instances, and a factory that makes Bindings from a Lifecycle.
 */
package ru.welratec.magerya.app.settings.common.rating.di

import androidx.lifecycle.Lifecycle
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.bindFactory
import org.kodein.di.instance
import org.kodein.di.scoped
import org.kodein.di.singleton
import ru.mellevia.core.di.scopes.CustomFragmentScope
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorRouter
import ru.welratec.magerya.app.settings.common.rating.RatingFeature
import ru.welratec.magerya.app.settings.common.rating.mvi.Bindings

fun ratingDiModule(parentCoordinatorEvent: CoordinatorRouter) = DI.Module(name = "ratingDiModule") {
    bind<RatingFeature> {
        // Reuses one RatingFeature per CustomFragmentScope context.
        scoped(CustomFragmentScope).singleton {
            RatingFeature(
                parentCoordinatorEvent,
                instance(),
                instance(),
                instance()
            )
        }
    }

    // Makes a new Bindings on every call, with no caching.
    bindFactory<Lifecycle, Bindings> { lifecycle: Lifecycle ->
        Bindings(lifecycle, instance(), instance())
    }
}
