/*
 * Builds a Kodein module for the call-failed screen: a coordinator per FragmentManager in an
 * Android lifecycle scope, one CallFailedFeature per activity scope, and a factory that joins a
 * given Lifecycle to that feature.
 */
package ru.welratec.magerya.call.app.callfailed.di

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.bindFactory
import org.kodein.di.instance
import org.kodein.di.multiton
import org.kodein.di.scoped
import org.kodein.di.singleton
import org.kodein.di.android.x.AndroidLifecycleScope
import ru.mellevia.core.di.scopes.CustomActivityScope
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.Coordinator
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorRouter
import ru.welratec.magerya.call.app.callfailed.CallFailedCoordinator
import ru.welratec.magerya.call.app.callfailed.CallFailedFeature
import ru.welratec.magerya.call.app.callfailed.mvi.Bindings
import ru.terrakok.cicerone.Cicerone
import ru.terrakok.cicerone.Router

fun callFailedDiModule(username: String) = DI.Module(name = "callFailedDiModule") {

    bind<Coordinator> {
        // Multiton keyed on the FragmentManager argument, so each distinct manager gets its own
        // coordinator, although the builder never reads the key.
        scoped(AndroidLifecycleScope).multiton { _: FragmentManager ->
            CallFailedCoordinator(
                instance<Cicerone<Router>>().router,
                instance(),
                instance()
            )
        }
    }

    bind<CallFailedFeature> {
        // One instance per scope context, so every Bindings built within it shares this feature.
        scoped(CustomActivityScope).singleton {
            CallFailedFeature(
                coordinatorRouter = instance<CoordinatorRouter>(),
                context = instance()
            )
        }
    }

    // A factory, not cached: each lookup with a Lifecycle builds a new Bindings.
    bindFactory<Lifecycle, Bindings> { lifecycle ->
        Bindings(
            lifecycleOwner = lifecycle,
            feature = instance()
        )
    }
}
