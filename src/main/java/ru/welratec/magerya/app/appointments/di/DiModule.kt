/*
 * Builds the Kodein module for the appointment tabs screen from a parent CoordinatorRouter and the
 * screen's Param. The coordinator and feature live one per CustomFragmentScope context, Bindings
 * are made fresh for each Lifecycle, and the tabs manager and socket helper are container-wide
 * singletons.
 */
package ru.welratec.magerya.app.appointments.di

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
import ru.welratec.magerya.app.appointments.AppointmentTabsCoordinator
import ru.welratec.magerya.app.appointments.AppointmentTabsFeature
import ru.welratec.magerya.app.appointments.AppointmentTabsView
import ru.welratec.magerya.app.appointments.mvi.Bindings
import ru.welratec.magerya.common.data.managers.AppointmentTabsManager
import ru.welratec.magerya.data.managers.SocketHelper
import ru.terrakok.cicerone.Cicerone
import ru.terrakok.cicerone.Router

fun appointmentsDiModule(
    parentCoordinatorEvent: CoordinatorRouter,
    param: AppointmentTabsView.Param
): DI.Module =
    DI.Module("app:appointmentsDiModule") {

        // Replaces any Coordinator already bound in the container, so coordinator lookups in this
        // scope resolve to the tabs coordinator.
        bind<Coordinator>(overrides = true) with scoped(CustomFragmentScope).singleton {
            AppointmentTabsCoordinator(
                instance<Cicerone<Router>>().router,
                parentCoordinatorEvent,
                instance()
            )
        }
        bind<AppointmentTabsFeature>() with scoped(CustomFragmentScope).singleton {
            AppointmentTabsFeature(
                instance(),
                (instance<CoordinatorHolder>() as CoordinatorRouter),
                param,
                instance(),
                instance(),
                instance(),
                instance()
            )
        }
        // A factory, not a singleton: each call with a Lifecycle builds new Bindings tied to it.
        bindFactory<Lifecycle, Bindings> { lc ->
            Bindings(
                lc,
                instance(),
                instance()
            )
        }
        bindSingleton<AppointmentTabsManager> {
            AppointmentTabsManager()
        }
        bind<SocketHelper>() with singleton {
            SocketHelper(
                instance(),
                instance(),
                instance(),
                instance<String>("SOCKET_LK_URL")
            )
        }
    }
