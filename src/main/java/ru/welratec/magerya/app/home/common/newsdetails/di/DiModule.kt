/*
 * Builds a Kodein module for news details that captures the router and param passed in and uses
 * them in its bindings: a scoped NewsDetailsFeature and a factory for Bindings keyed by Lifecycle.
 */
package ru.welratec.magerya.app.home.common.newsdetails.di

import androidx.lifecycle.Lifecycle
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.bindFactory
import org.kodein.di.instance
import org.kodein.di.scoped
import org.kodein.di.singleton
import ru.mellevia.core.di.scopes.CustomFragmentScope
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorRouter
import ru.welratec.magerya.app.home.common.newsdetails.NewsDetailsFeature
import ru.welratec.magerya.app.home.common.newsdetails.NewsDetailsView
import ru.welratec.magerya.app.home.common.newsdetails.mvi.Bindings

fun newsDetailsDiModule(
    parentCoordinatorEvent: CoordinatorRouter,
    param: NewsDetailsView.Param
) = DI.Module("app:newsDetailsDiModule") {

    // One feature instance per fragment scope
    bind<NewsDetailsFeature> {
        scoped(CustomFragmentScope).singleton {
            NewsDetailsFeature(
                parentCoordinatorEvent,
                context = instance(),
                param,
                newsInteractor = instance(),
            )
        }
    }

    // Every factory call builds new Bindings for the given Lifecycle, while its feature comes from
    // the scoped singleton above and it receives the same param.
    bindFactory { lifecycleOwner: Lifecycle ->
        Bindings(
            lifecycleOwner,
            feature = instance(),
            context = instance(),
            param = param
        )
    }

}
