/*
 * Builds a Kodein module for the analysis picker bottom sheet from a caller-supplied router and
 * param. The feature is held once per fragment scope, while each Bindings request links a given
 * Lifecycle to that scoped feature, so Bindings must be resolved where the fragment scope is
 * available.
 */
package ru.welratec.magerya.app.bottomsheetanalysis.di

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import org.kodein.di.DI
import org.kodein.di.bindFactory
import org.kodein.di.bind
import org.kodein.di.instance
import org.kodein.di.scoped
import org.kodein.di.singleton
import ru.mellevia.core.di.scopes.CustomFragmentScope
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorRouter
import ru.welratec.magerya.app.bottomsheetanalysis.BottomSheetAnalysisFeature
import ru.welratec.magerya.app.bottomsheetanalysis.BottomSheetAnalysisView
import ru.welratec.magerya.app.bottomsheetanalysis.mvi.Bindings

internal fun analysisPickerDiModule(
    parentCoordinatorEvent: CoordinatorRouter,
    param: BottomSheetAnalysisView.Param
) = DI.Module("app:analysisPickerDiModule") {
    bind {
        // One feature per Fragment in CustomFragmentScope; repeated lookups within that fragment
        // share its state.
        scoped<Fragment>(CustomFragmentScope).singleton {
            BottomSheetAnalysisFeature(
                coordinatorRouter = parentCoordinatorEvent,
                context = instance(),
                param = param,
                analysisInteractor = instance()
            )
        }
    }

    // Builds a new Bindings on each factory call for the supplied Lifecycle.
    bindFactory<Lifecycle, Bindings> { lifecycleOwner ->
        Bindings(
            lifecycleOwner = lifecycleOwner,
            feature = instance()
        )
    }
}
