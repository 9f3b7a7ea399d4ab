/*
 * Builds a Kodein module for the analysis tab that wires its coordinator, feature and MVI
 * bindings. The coordinator and feature are kept once per CustomFragmentScope, while Bindings are
 * made per call from a Lifecycle and reuse that scoped feature.
 */
package ru.welratec.magerya.app.bottomnavhost.analysistab.di

import androidx.lifecycle.Lifecycle
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.bindFactory
import org.kodein.di.instance
import org.kodein.di.scoped
import org.kodein.di.singleton
import ru.mellevia.core.di.scopes.CustomFragmentScope
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.Coordinator
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorRouter
import ru.welratec.magerya.app.bottomnavhost.analysistab.AnalysisTabCoordinator
import ru.welratec.magerya.app.bottomnavhost.analysistab.AnalysisTabFeature
import ru.welratec.magerya.app.bottomnavhost.analysistab.mvi.Bindings
import ru.terrakok.cicerone.Cicerone
import ru.terrakok.cicerone.Router

/**
 * DI-модуль для вкладки Анализ
 *
 * @param parentCoordinatorEvent Событие для обратного вызова координатора главной фичи.
 *
 * @return DI-модуль
 */
fun analysisTabDiModule(
    parentCoordinatorEvent: CoordinatorRouter
) = DI.Module(
    name = "app:analysisTabDiModule"
) {
    // overrides = true lets this binding replace a Coordinator already bound elsewhere; Kodein
    // otherwise rejects a duplicate binding.
    bind<Coordinator>(overrides = true) with scoped(CustomFragmentScope).singleton {
        AnalysisTabCoordinator(
            navigationRouter = instance<Cicerone<Router>>().router,
            parentCoordinatorRouter = parentCoordinatorEvent
        )
    }

    // Its context is resolved from the container, so the including DI must provide it.
    bind<AnalysisTabFeature>() with scoped(CustomFragmentScope).singleton {
        AnalysisTabFeature(
            context = instance()
        )
    }

    // This is a factory, not a singleton, so each call yields new Bindings, but all share the
    // scope's one feature.
    bindFactory<Lifecycle, Bindings> { lifecycleOwner: Lifecycle ->
        Bindings(
            lifecycleOwner = lifecycleOwner,
            feature = instance()
        )
    }
}
