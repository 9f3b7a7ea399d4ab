/*
 * Builds the Kodein module for the appointment type tabs screen, capturing the parent coordinator
 * router and screen parameter given by the caller. The coordinator and feature are singletons per
 * CustomFragmentScope context. Bindings are built on demand from a Lifecycle and draw the feature
 * from the same container, so they share the scoped feature instance. The tabs manager is a
 * container-wide singleton handed to the feature.
 */
package ru.welratec.magerya.app.createappointmentflow.common.appointmenttypetabs.di

import androidx.lifecycle.Lifecycle
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.bindFactory
import org.kodein.di.bindSingleton
import org.kodein.di.instance
import org.kodein.di.scoped
import org.kodein.di.singleton
import ru.mellevia.core.di.scopes.CustomFragmentScope
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.Coordinator
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorHolder
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorRouter
import ru.welratec.magerya.app.createappointmentflow.common.appointmenttypetabs.AppointmentTypeTabsCoordinator
import ru.welratec.magerya.app.createappointmentflow.common.appointmenttypetabs.AppointmentTypeTabsFeature
import ru.welratec.magerya.app.createappointmentflow.common.appointmenttypetabs.AppointmentTypeTabsView
import ru.welratec.magerya.app.createappointmentflow.common.appointmenttypetabs.mvi.Bindings
import ru.welratec.magerya.common.data.managers.AppointmentTypeTabsManager
import ru.welratec.magerya.data.managers.CreateReceptionManager
import ru.terrakok.cicerone.Cicerone
import ru.terrakok.cicerone.Router

fun appointmentTypeTabsDiModule(parentCoordinatorEvent: CoordinatorRouter, param: AppointmentTypeTabsView.Param) = DI.Module("app:appointmentTypeTabsDiModule") {
    // Replaces any coordinator bound earlier in the fragment scope
    bind<Coordinator>(overrides = true) {
        // One coordinator exists per fragment-scope context; it pushes screens through the
        // container's Cicerone router and reports upward through the captured parent router.
        scoped(CustomFragmentScope).singleton {
            AppointmentTypeTabsCoordinator(
                navigationRouter = instance<Cicerone<Router>>().router,
                parentCoordinatorRouter = parentCoordinatorEvent,
                context = instance()
            )
        }
    }

    bind<AppointmentTypeTabsFeature> {
        scoped(CustomFragmentScope).singleton {
            AppointmentTypeTabsFeature(
                context = instance(),
                coordinatorRouter = instance<CoordinatorHolder>(),
                param = param,
                createReceptionManager = instance(),
                appointmentTypeTabsManager = instance()
            )
        }
    }

    // Each call with a Lifecycle builds a fresh Bindings, which is never cached.
    bindFactory { lifecycleOwner: Lifecycle ->
        Bindings(
            lifecycleOwner = lifecycleOwner,
            feature = instance(),
            context = instance(),
            createReceptionManager = instance<CreateReceptionManager>(),
        )
    }

    // Unscoped, so one instance serves the whole container.
    bindSingleton {
        AppointmentTypeTabsManager()
    }
}
