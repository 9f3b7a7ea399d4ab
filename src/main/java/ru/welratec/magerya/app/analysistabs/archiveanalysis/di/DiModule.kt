/*
 * Builds a Kodein module for the archive analysis screen: one ArchiveAnalysisFeature per
 * CustomFragmentScope, plus a factory that creates Bindings for a given Lifecycle using that
 * feature.
 */
package ru.welratec.magerya.app.analysistabs.archiveanalysis.di

import androidx.lifecycle.Lifecycle
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.bindFactory
import org.kodein.di.instance
import org.kodein.di.scoped
import org.kodein.di.singleton
import ru.mellevia.core.di.scopes.CustomFragmentScope
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorRouter
import ru.welratec.magerya.app.analysistabs.archiveanalysis.ArchiveAnalysisFeature
import ru.welratec.magerya.app.analysistabs.archiveanalysis.ArchiveAnalysisView
import ru.welratec.magerya.app.analysistabs.archiveanalysis.mvi.Bindings

fun archiveAnalysisDiModule(
    parentCoordinatorEvent: CoordinatorRouter,
    param: ArchiveAnalysisView.Param
) = DI.Module("app:archiveAnalysisDiModule") {
    // One feature instance per fragment scope
    bind<ArchiveAnalysisFeature> {
        // Within one fragment scope context, repeated lookups return the same feature instance.
        scoped(CustomFragmentScope).singleton {
            // Only the router comes from this function's argument; the other dependencies are
            // resolved from the enclosing DI container.
            ArchiveAnalysisFeature(
                coordinatorRouter = parentCoordinatorEvent,
                context = instance(),
                userManager = instance(),
                analysisInteractor = instance(),
                commonResultManager = instance(),
            )
        }
    }


    // Each factory call creates a new Bindings for the Lifecycle passed in, while its feature
    // resolves to the scoped singleton above.
    bindFactory<Lifecycle, Bindings> { lifecycleOwner ->
        Bindings(
            lifecycleOwner = lifecycleOwner,
            feature = instance(),
            context = instance(),
            dateFormatter = instance()
        )
    }
}
