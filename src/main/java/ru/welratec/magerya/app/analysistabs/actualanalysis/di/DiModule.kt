/*
 * Builds a Kodein module for the actual-analysis screen from the given coordinator router. One
 * ActualAnalysisFeature is kept per Fragment scope and built from that router plus services
 * resolved from the surrounding container. A factory then turns a Lifecycle into Bindings, which
 * pull the feature through its scoped binding.
 */
package ru.welratec.magerya.app.analysistabs.actualanalysis.di

import android.content.Context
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
import ru.welratec.magerya.app.analysistabs.actualanalysis.ActualAnalysisFeature
import ru.welratec.magerya.app.analysistabs.actualanalysis.ActualAnalysisView
import ru.welratec.magerya.app.analysistabs.actualanalysis.mvi.Bindings
import ru.welratec.magerya.common.data.interactors.AnalysisInteractor
import ru.welratec.magerya.common.data.managers.BadgeManager
import ru.welratec.magerya.common.data.managers.CommonResultManager
import ru.welratec.magerya.common.data.managers.UserManager
import ru.welratec.magerya.common.util.DateFormatter

fun actualAnalysisDiModule(
    parentCoordinatorEvent: CoordinatorRouter,
    param: ActualAnalysisView.Param,
) = DI.Module("app:actualAnalysisDiModule") {
    bind<ActualAnalysisFeature> {
        // The singleton is cached per Fragment in CustomFragmentScope, so retrieval needs a
        // Fragment as the Kodein context.
        scoped<Fragment>(CustomFragmentScope).singleton {
            ActualAnalysisFeature(
                parentCoordinatorEvent,
                instance<Context>(), instance<UserManager>(),
                instance<AnalysisInteractor>(), instance<CommonResultManager>(), instance<BadgeManager>()
            )
        }
    }
    // Each call with a Lifecycle builds a new Bindings object.
    bindFactory { lifecycleOwner: Lifecycle ->
        Bindings(lifecycleOwner, instance<ActualAnalysisFeature>(), instance<Context>(), instance<DateFormatter>())
    }
}
