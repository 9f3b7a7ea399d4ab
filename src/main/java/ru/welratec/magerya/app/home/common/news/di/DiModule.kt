/*
 * Builds a Kodein module for the news screen: it makes a fragment-scoped NewsFeature from the
 * caller's router and param, and Bindings that join that feature to a given Lifecycle.
 */
package ru.welratec.magerya.app.home.common.news.di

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
import ru.welratec.magerya.app.home.common.news.NewsFeature
import ru.welratec.magerya.app.home.common.news.NewsView
import ru.welratec.magerya.app.home.common.news.mvi.Bindings

fun newsDiModule(
    parentCoordinatorEvent: CoordinatorRouter,
    param: NewsView.Param,
) = DI.Module(name = "newsDiModule") {
    bind<NewsFeature> {
        // Keeps one NewsFeature for each Fragment context in CustomFragmentScope, so every
        // Bindings made for that fragment gets the same feature.
        scoped<Fragment>(CustomFragmentScope).singleton {
            NewsFeature(
                coordinatorRouter = parentCoordinatorEvent,
                context = instance(),
                param = param,
                newsInteractor = instance()
            )
        }
    }
    // A factory, not a singleton: each call with a Lifecycle builds a new Bindings.
    bindFactory<Lifecycle, Bindings> { lifecycleOwner ->
        Bindings(
            lifecycleOwner = lifecycleOwner,
            feature = instance(),
            context = instance()
        )
    }
}
