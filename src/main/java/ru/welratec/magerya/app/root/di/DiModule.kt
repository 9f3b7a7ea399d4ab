/*
 * Builds the root screen's Kodein module: a coordinator, a navigator, the root feature and its MVI
 * bindings. The coordinator and feature are cached per scope, while the navigator and bindings are
 * built anew on each request.
 */
package ru.welratec.magerya.app.root.di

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
import org.kodein.di.android.x.AndroidLifecycleScope
import ru.mellevia.core.di.scopes.CustomActivityScope
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.Coordinator
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorHolder
import ru.welratec.magerya.app.root.RootCoordinator
import ru.welratec.magerya.app.root.RootFeature
import ru.welratec.magerya.app.root.RootNavigator
import ru.welratec.magerya.app.root.mvi.Bindings
import ru.terrakok.cicerone.Cicerone
import ru.terrakok.cicerone.Router

/**
 * With silent override off, rebinding these types elsewhere must be an explicit override.
 */
fun rootContainerDiModule() = DI.Module("rootContainerDiModule", allowSilentOverride = false) {
    bind<Coordinator> {
        // Keyed by FragmentManager within the lifecycle scope, so each distinct manager gets its
        // own reused coordinator.
        scoped(AndroidLifecycleScope).multiton { fragmentManager: FragmentManager ->
            RootCoordinator(
                navigationRouter = instance<Cicerone<Router>>().router,
                context = instance(),
                userManager = instance(),
                fragmentManager = fragmentManager,
                voxClientManager = instance()
            )
        }
    }

    // Each call builds a fresh navigator from the param's activity and resId.
    bind<RootNavigator>() with factory { param: RootNavigatorParam ->
        RootNavigator(param.activity, param.resId)
    }

    bind<RootFeature> {
        // One feature per CustomActivityScope context, routing through the shared
        // CoordinatorHolder.
        scoped(CustomActivityScope).singleton {
            RootFeature(
                coordinatorRouter = instance<CoordinatorHolder>(),
                context = instance(),
                userManager = instance(),
                userInteractor = instance(),
                updateManager = instance(),
                permissionsManager = instance()
            )
        }
    }

    // The Lifecycle argument is passed as lifecycleOwner; the feature comes from the container.
    bindFactory<Lifecycle, Bindings> { lifecycleOwner ->
        Bindings(
            lifecycleOwner = lifecycleOwner,
            feature = instance()
        )
    }
}
