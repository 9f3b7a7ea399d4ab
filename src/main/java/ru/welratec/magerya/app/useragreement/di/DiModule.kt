/*
 * Builds the Kodein module for the user-agreement screen, binding a per-fragment feature and a
 * factory that makes a new Bindings for each Lifecycle.
 */
package ru.welratec.magerya.app.useragreement.di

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
import ru.welratec.magerya.app.useragreement.UserAgreementFeature
import ru.welratec.magerya.app.useragreement.UserAgreementView
import ru.welratec.magerya.app.useragreement.mvi.Bindings

fun userAgreementDiModule(
    parentCoordinatorEvent: CoordinatorRouter,
    param: UserAgreementView.Param,
) = DI.Module("userAgreementDiModule") {
    // One feature instance per fragment scope
    bind<UserAgreementFeature> {
        scoped<Fragment>(CustomFragmentScope).singleton {
            // The router and param come from this function's arguments, while each instance() is
            // resolved by type from the surrounding DI container.
            UserAgreementFeature(
                parentCoordinatorEvent,
                instance(),
                param,
                instance(),
                instance(),
            )
        }
    }
    // A factory binding creates a new Bindings on every lookup, taking the caller's Lifecycle as
    // its argument.
    bindFactory<Lifecycle, Bindings> { lifecycleOwner: Lifecycle ->
        Bindings(
            lifecycleOwner,
            instance(),
        )
    }
}
