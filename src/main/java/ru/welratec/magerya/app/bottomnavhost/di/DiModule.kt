/*
 * Builds a Kodein module that wires the bottom navigation host: a Cicerone holder, a coordinator,
 * a navigator, a feature and MVI bindings. Within CustomFragmentScope, the Cicerone and the
 * feature are singletons. The coordinator takes its router from that shared Cicerone. Dependencies
 * resolved with instance() but not declared here must be bound elsewhere in the same container.
 */
package ru.welratec.magerya.app.bottomnavhost.di

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.bindFactory
import org.kodein.di.factory
import org.kodein.di.instance
import org.kodein.di.multiton
import org.kodein.di.scoped
import org.kodein.di.singleton
import ru.mellevia.core.di.scopes.CustomFragmentScope
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorHolder
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorRouter
import ru.welratec.magerya.app.bottomnavhost.BottomNavHostCoordinator
import ru.welratec.magerya.app.bottomnavhost.BottomNavHostFeature
import ru.welratec.magerya.app.bottomnavhost.BottomNavHostNavigator
import ru.welratec.magerya.app.bottomnavhost.BottomNavHostView
import ru.welratec.magerya.app.bottomnavhost.mvi.Bindings
import ru.welratec.magerya.app.bottomnavhost.navigation.BottomNavHostCicerone
import ru.welratec.magerya.app.bottomnavhost.navigation.BottomNavHostRouter

/**
 * parentCoordinatorEvent is captured and handed to every coordinator this module creates as its
 * parent router.
 */
fun bottomNavHostDiModule(parentCoordinatorEvent: CoordinatorRouter, param: BottomNavHostView.Param) = DI.Module("bottomNavHostDiModule") {

    bind<BottomNavHostCicerone>() with scoped(CustomFragmentScope).singleton { BottomNavHostCicerone() }

    // A multiton keyed by FragmentManager, so each distinct manager gets its own coordinator
    // within the scope. Asking again with the same manager returns that same instance. The cast
    // throws ClassCastException unless the Cicerone's router is a BottomNavHostRouter.
    bind<BottomNavHostCoordinator>() with scoped(CustomFragmentScope).multiton { fragmentManager: FragmentManager ->
        BottomNavHostCoordinator(
            navigationRouter = instance<BottomNavHostCicerone>().cicerone.router as BottomNavHostRouter,
            parentCoordinatorRouter = parentCoordinatorEvent,
            userManager = instance(),
            resultManager = instance(),
            commonResultManager = instance(),
            context = instance(),
            eventBus = instance(),
            fragmentManager = fragmentManager,
            cameraCaptureResultManager = instance(),
            voxClientManager = instance(),
            analysisManager = instance(),
            appointmentResourceProvider = instance()
        )
    }

    // This is an unscoped factory, so every request builds a new navigator from the fields of the
    // BottomNavHostNavigatorParam bundle.
    bind<BottomNavHostNavigator>() with factory { data: BottomNavHostNavigatorParam ->
        BottomNavHostNavigator(
            activity = data.activity,
            fragmentManager = data.fragmentManager,
            navView = data.navViewCustomer,
            navListener = data.customerNavListener,
            onExit = data.onExit,
            containerId = data.containerId,
            eventBus = instance()
        )
    }

    // The feature's coordinatorRouter comes from the CoordinatorHolder binding, not from
    // parentCoordinatorEvent.
    bind<BottomNavHostFeature>() with scoped(CustomFragmentScope).singleton {
        BottomNavHostFeature(
            coordinatorRouter = instance<CoordinatorHolder>(),
            userManager = instance(),
            badgeManager = instance(),
            socketInfoManager = instance(),
            chatInteractor = instance(),
            analysisInteractor = instance(),
            context = instance(),
            eventBus = instance()
        )
    }

    // A new Bindings is made for each Lifecycle, but all of them receive the one scoped feature
    // instance.
    bindFactory { lifecycleOwner: Lifecycle ->
        Bindings(
            lifecycleOwner = lifecycleOwner,
            feature = instance()
        )
    }
}
