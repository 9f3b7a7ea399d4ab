/*
 * Assembles a Kodein module for the login flow, capturing the given parent router inside the
 * bindings. The coordinator and the feature are each created once per CustomFragmentScope context
 * and resolve their other arguments from the container, while Bindings is built fresh from
 * whatever Lifecycle the caller supplies.
 */
package ru.welratec.magerya.app.loginflow.di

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
import ru.welratec.magerya.app.loginflow.LoginFlowCoordinator
import ru.welratec.magerya.app.loginflow.LoginFlowFeature
import ru.welratec.magerya.app.loginflow.mvi.Bindings
import ru.terrakok.cicerone.Cicerone
import ru.terrakok.cicerone.Router

fun loginFlowDiModule(parentCoordinatorEvent: CoordinatorRouter) =
    DI.Module("auth:loginFlowDiModule") {

        // overrides = true marks this binding as replacing a Coordinator already bound elsewhere
        // in the container.
        bind<Coordinator>(overrides = true) {
            scoped(CustomFragmentScope).singleton {
                LoginFlowCoordinator(
                    instance<Cicerone<Router>>().router,
                    parentCoordinatorEvent,
                    instance(),
                    instance(),
                    instance()
                )
            }
        }

        bind<LoginFlowFeature> {
            scoped(CustomFragmentScope).singleton {
                LoginFlowFeature(instance())
            }
        }

        // Factory binding, not scoped: every resolution with a Lifecycle creates a new Bindings.
        bindFactory<Lifecycle, Bindings> { lifecycleOwner: Lifecycle ->
            Bindings(
                lifecycleOwner,
                instance()
            )
        }
    }
