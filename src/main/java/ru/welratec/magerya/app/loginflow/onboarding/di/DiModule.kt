/*
 * Builds a Kodein module for the onboarding screen. It binds one OnboardingFeature per
 * CustomFragmentScope context and a factory that creates Bindings for a given Lifecycle around
 * that same feature.
 */
package ru.welratec.magerya.app.loginflow.onboarding.di

import androidx.lifecycle.Lifecycle

import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.bindFactory
import org.kodein.di.instance
import org.kodein.di.scoped
import org.kodein.di.singleton

import ru.mellevia.core.di.scopes.CustomFragmentScope
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorRouter
import ru.welratec.magerya.app.loginflow.onboarding.OnboardingFeature
import ru.welratec.magerya.app.loginflow.onboarding.OnboardingView
import ru.welratec.magerya.app.loginflow.onboarding.mvi.Bindings

/**
 * DI модуль для  [ru.welratec.magerya.app.loginflow.onboarding.OnboardingFeature].
 * Provides: [ru.welratec.magerya.app.loginflow.onboarding.OnboardingFeature], [Bindings]
 *
 * @param parentCoordinatorEvent Провайдер событий из родительского rootCoordinator'а
 */
fun onboardingDiModule(parentCoordinatorEvent: CoordinatorRouter, param: OnboardingView.Param) = DI.Module(name = "onboardingDiModule") {

    bind<OnboardingFeature> {
        // Scoped singleton, so each scope context gets one feature, which is then reused on every
        // lookup within that context.
        scoped(CustomFragmentScope).singleton {
            // Router and param come from this function's arguments, and context is resolved from
            // the DI graph.
            OnboardingFeature(
                coordinatorRouter = parentCoordinatorEvent,
                context = instance(),
                param = param
            )
        }
    }

    // Each call creates new Bindings, but all Bindings made within one scope context share its
    // feature.
    bindFactory { lifecycleOwner: Lifecycle ->
        Bindings(
            lifecycleOwner = lifecycleOwner,
            instance<OnboardingFeature>(),
            context = instance()
        )
    }
}
