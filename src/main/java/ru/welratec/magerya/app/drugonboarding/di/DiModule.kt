/*
 * Declares a Kodein module for the drug onboarding screen that binds a feature object scoped to a
 * Fragment and a factory that creates Bindings for a given Lifecycle.
 */
package ru.welratec.magerya.app.drugonboarding.di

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
import ru.welratec.magerya.app.drugonboarding.DrugOnboardingFeature
import ru.welratec.magerya.app.drugonboarding.DrugOnboardingView
import ru.welratec.magerya.app.drugonboarding.mvi.Bindings

/**
 * The router and param are captured when the module is built, so every feature created from this
 * module uses them.
 */
internal fun drugOnboardingDiModule(
    parentCoordinatorEvent: CoordinatorRouter,
    param: DrugOnboardingView.Param,
): DI.Module = DI.Module("drugOnboardingDiModule") {

    // Gives one DrugOnboardingFeature per Fragment in CustomFragmentScope, with Context resolved
    // from the container.
    bind { scoped<Fragment>(CustomFragmentScope).singleton {
        val context: Context = instance()
        DrugOnboardingFeature(
            parentCoordinatorEvent,
            context,
            param
        )
    } }

    // Builds a new Bindings on each call with the passed Lifecycle, reusing the scoped feature.
    bindFactory<Lifecycle, Bindings> { lifecycleOwner ->
        val feature: DrugOnboardingFeature = instance()
        val context: Context = instance()
        Bindings(lifecycleOwner, feature, context)
    }
}
