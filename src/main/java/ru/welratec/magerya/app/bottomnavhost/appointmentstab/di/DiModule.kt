/*
 * Builds a Kodein module that wires the appointments tab. It holds one coordinator and one feature
 * per fragment under CustomFragmentScope, and adds a factory that pairs a given Lifecycle with
 * that feature through Bindings. The coordinator takes its router from the injected Cicerone, and
 * the parent CoordinatorRouter comes from the function argument.
 */
package ru.welratec.magerya.app.bottomnavhost.appointmentstab.di

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import org.kodein.di.DI
import org.kodein.di.bindFactory
import org.kodein.di.instance
import org.kodein.di.bind
import org.kodein.di.scoped
import org.kodein.di.singleton
import ru.mellevia.core.di.scopes.CustomFragmentScope
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.Coordinator
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorRouter
import ru.welratec.magerya.app.bottomnavhost.appointmentstab.AppointmentsTabCoordinator
import ru.welratec.magerya.app.bottomnavhost.appointmentstab.AppointmentsTabFeature
import ru.welratec.magerya.app.bottomnavhost.appointmentstab.mvi.Bindings
import ru.welratec.magerya.common.data.managers.CommonResultManager
import ru.welratec.magerya.common.data.providers.AppointmentResourceProvider
import ru.terrakok.cicerone.Cicerone
import ru.terrakok.cicerone.Router

fun appointmentsTabDiModule(parentCoordinatorEvent: CoordinatorRouter) =
    DI.Module("app:appointmentsTabDiModule") {
        // overrides = true lets this binding replace a Coordinator already bound in the enclosing
        // container; without it, Kodein rejects the duplicate binding.
        bind<Coordinator>(overrides = true) {
            scoped<Fragment>(CustomFragmentScope).singleton {
                AppointmentsTabCoordinator(
                    router = instance<Cicerone<Router>>().router,
                    commonResultManager = instance<CommonResultManager>(),
                    parentCoordinatorEvent = parentCoordinatorEvent,
                    appointmentsResourceProvider = instance<AppointmentResourceProvider>()
                )
            }
        }

        bind<AppointmentsTabFeature> {
            scoped<Fragment>(CustomFragmentScope).singleton {
                AppointmentsTabFeature(instance<Context>())
            }
        }

        // Each call makes a new Bindings for the Lifecycle passed in, while the feature comes from
        // the fragment-scoped singleton above.
        bindFactory { lifecycleOwner: Lifecycle ->
            Bindings(
                lifecycleOwner = lifecycleOwner,
                feature = instance<AppointmentsTabFeature>()
            )
        }
    }
