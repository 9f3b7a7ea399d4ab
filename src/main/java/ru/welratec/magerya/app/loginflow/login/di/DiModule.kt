/*
 * Wires the login screen into Kodein: it builds a Fragment-scoped LoginFeature from the given
 * parent router plus five injected instances, and a Bindings factory keyed by a Lifecycle.
 */
package ru.welratec.magerya.app.loginflow.login.di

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
import ru.welratec.magerya.app.loginflow.login.LoginFeature
import ru.welratec.magerya.app.loginflow.login.mvi.Bindings

fun loginDiModule(parentCoordinatorEvent: CoordinatorRouter) = DI.Module("loginDiModule") {

    bind<LoginFeature> {
        // Kodein keeps one LoginFeature per Fragment context in CustomFragmentScope, so retrieval
        // needs a Fragment context.
        scoped<Fragment>(CustomFragmentScope).singleton {
            LoginFeature(
                parentCoordinatorEvent,
                instance(),
                instance(),
                instance(),
                instance(),
                instance()
            )
        }
    }

    // Each factory call builds a new Bindings from the Lifecycle it is given.
    bindFactory<Lifecycle, Bindings> { lifecycleOwner ->
        Bindings(
            lifecycleOwner,
            instance(),
            instance()
        )
    }
}
