/*
 * Builds a Kodein module for the login-code screen: a fragment-scoped LoginCodeFeature and a
 * factory creating Bindings per Lifecycle, with remaining dependencies resolved from the enclosing
 * container.
 */
package ru.welratec.magerya.app.loginflow.logincode.di

import androidx.lifecycle.Lifecycle
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.bindFactory
import org.kodein.di.instance
import org.kodein.di.scoped
import org.kodein.di.singleton
import ru.mellevia.core.di.scopes.CustomFragmentScope
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorRouter
import ru.welratec.magerya.app.loginflow.logincode.LoginCodeFeature
import ru.welratec.magerya.app.loginflow.logincode.LoginCodeView
import ru.welratec.magerya.app.loginflow.logincode.mvi.Bindings

fun loginCodeDiModule(
    parentCoordinatorEvent: CoordinatorRouter,
    param: LoginCodeView.Param
) = DI.Module("loginCodeDiModule") {

    // One feature instance per fragment scope
    bind<LoginCodeFeature> {
        scoped(CustomFragmentScope).singleton {
            // Each instance() is resolved by constructor parameter type when the scoped singleton
            // is first created.
            LoginCodeFeature(
                parentCoordinatorEvent,
                instance(),
                instance(),
                param,
                instance()
            )
        }
    }

    // Unlike the feature, a new Bindings is built on every factory call for the supplied
    // Lifecycle.
    bindFactory<Lifecycle, Bindings> { lifecycleOwner ->
        Bindings(
            lifecycleOwner,
            instance(),
            instance()
        )
    }
}
