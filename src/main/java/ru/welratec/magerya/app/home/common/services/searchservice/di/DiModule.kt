/*
 * Builds a named Kodein module for the search service screen. It binds a SearchServiceFeature
 * built from the caller's router, param and time capsule plus the injected context and interactor,
 * and a factory that makes Bindings for a given Lifecycle.
 */
package ru.welratec.magerya.app.home.common.services.searchservice.di

import androidx.lifecycle.Lifecycle

import com.badoo.mvicore.android.AndroidTimeCapsule

import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.bindFactory
import org.kodein.di.instance
import org.kodein.di.scoped
import org.kodein.di.singleton

import ru.mellevia.core.di.scopes.CustomFragmentScope
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorRouter
import ru.welratec.magerya.app.home.common.services.searchservice.SearchServiceFeature
import ru.welratec.magerya.app.home.common.services.searchservice.SearchServiceView
import ru.welratec.magerya.app.home.common.services.searchservice.mvi.Bindings

fun searchServiceDiModule(
    parentCoordinatorEvent: CoordinatorRouter,
    param: SearchServiceView.Param,
    featureTimeCapsule: AndroidTimeCapsule?,
): DI.Module = DI.Module(name = "searchServiceDiModule") {
    // Scoped singleton: within one CustomFragmentScope context the feature is built once and
    // reused by every lookup.
    bind { scoped(CustomFragmentScope)
        .singleton {
            SearchServiceFeature(
                coordinatorRouter = parentCoordinatorEvent,
                context = instance(),
                param = param,
                timeCapsule = featureTimeCapsule,
                serviceInteractor = instance()
            )
        }
    }
    // Each factory call builds a new Bindings for the Lifecycle passed in.
    bindFactory { lifecycleOwner: Lifecycle ->
        Bindings(
            lifecycleOwner = lifecycleOwner,
            feature = instance(),
            context = instance()
        )
    }
}
