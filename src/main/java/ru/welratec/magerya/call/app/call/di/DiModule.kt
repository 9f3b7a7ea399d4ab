/*
 * Builds the Kodein module for the call screen, with three bindings: a coordinator per lifecycle
 * owner and fragment manager, one CallFeature per activity, and a new Bindings object for each
 * request. Bindings takes the activity's CallFeature, so views bound in one activity drive the
 * same feature. Context, Cicerone and CoordinatorRouter must be resolvable from the container.
 */
package ru.welratec.magerya.call.app.call.di

import android.app.Activity
import android.content.Context
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import org.kodein.di.DI
import org.kodein.di.android.x.AndroidLifecycleScope
import org.kodein.di.bind
import org.kodein.di.factory
import org.kodein.di.instance
import org.kodein.di.multiton
import org.kodein.di.scoped
import org.kodein.di.singleton
import ru.mellevia.core.di.scopes.CustomActivityScope
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.Coordinator
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorRouter
import ru.welratec.magerya.call.app.call.CallCoordinator
import ru.welratec.magerya.call.app.call.CallFeature
import ru.welratec.magerya.call.app.call.mvi.Bindings
import ru.terrakok.cicerone.Cicerone
import ru.terrakok.cicerone.Router

fun callContainerDiModule(): DI.Module {
    // The coordinator is a multiton keyed by FragmentManager inside the owner's lifecycle scope.
    // The same owner and manager reuse one coordinator, while a second manager gets its own
    // coordinator.
    return DI.Module(name = "callContainerDiModule") {

        /**
         * [Coordinator]
         */
        bind<Coordinator>() with scoped<LifecycleOwner>(
            scope = AndroidLifecycleScope
        ).multiton { fragmentManager: FragmentManager ->
            CallCoordinator(
                navigationRouter = instance<Cicerone<Router>>().router,
                context = instance<Context>(),
                fragmentManager = fragmentManager
            )
        }

        /**
         * [CallFeature]
         */
        bind<CallFeature>() with scoped<Activity>(
            scope = CustomActivityScope
        ).singleton {
            // Each activity gets a single CallFeature, shared by every Bindings created for that
            // activity.
            CallFeature(
                coordinatorRouter = instance<CoordinatorRouter>(),
                context = instance<Context>()
            )
        }

        /**
         * [Bindings]
         */
        bind<Bindings>() with factory { lifecycleOwner: Lifecycle ->
            Bindings(
                lifecycleOwner = lifecycleOwner,
                feature = instance<CallFeature>()
            )
        }
    }
}
