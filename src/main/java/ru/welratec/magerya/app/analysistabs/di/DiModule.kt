/*
 * Builds a Kodein module that wires the analysis tabs screen. The coordinator and the feature are
 * each kept as one instance per Fragment in CustomFragmentScope, while a new Bindings object is
 * made for each Lifecycle passed to the factory. The coordinator drives the router from an
 * injected Cicerone and reports to the parent router given here. Bindings gets its feature from
 * the container.
 */
package ru.welratec.magerya.app.analysistabs.di

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.bindFactory
import org.kodein.di.instance
import org.kodein.di.scoped
import org.kodein.di.singleton
import ru.mellevia.core.di.scopes.CustomFragmentScope
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.Coordinator
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorHolder
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorRouter
import ru.welratec.magerya.app.analysistabs.AnalysisTabsCoordinator
import ru.welratec.magerya.app.analysistabs.AnalysisTabsFeature
import ru.welratec.magerya.app.analysistabs.AnalysisTabsView
import ru.welratec.magerya.app.analysistabs.mvi.Bindings
import ru.terrakok.cicerone.Cicerone
import ru.terrakok.cicerone.Router

/**
 * The lambdas below capture both arguments, so every instance they build uses the values given
 * when this module was created.
 */
fun analysisTabsDiModule(
    parentCoordinatorEvent: CoordinatorRouter,
    param: AnalysisTabsView.Param,
) = DI.Module("app:analysisTabsDiModule") {

    // overrides = true lets this replace a Coordinator binding already in the container that
    // imports the module.
    bind<Coordinator>(overrides = true) with scoped<Fragment>(CustomFragmentScope).singleton {
        AnalysisTabsCoordinator(
            navigationRouter = instance<Cicerone<Router>>().router,
            parentCoordinatorRouter = parentCoordinatorEvent,
            context = instance(),
        )
    }

    // feature
    bind<AnalysisTabsFeature>() with scoped<Fragment>(CustomFragmentScope).singleton {
        // coordinatorRouter is resolved by the CoordinatorHolder type, not from the Coordinator
        // binding above.
        AnalysisTabsFeature(
            context = instance(),
            coordinatorRouter = instance<CoordinatorHolder>(),
            param = param,
        )
    }

    // bindings
    bindFactory<Lifecycle, Bindings> { lifecycleOwner ->
        Bindings(
            lifecycleOwner = lifecycleOwner,
            feature = instance(),
            context = instance()
        )
    }
}
