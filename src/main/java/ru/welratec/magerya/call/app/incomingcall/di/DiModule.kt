/*
 * Registers the incoming-call screen's Kodein bindings. Coordinators get the Cicerone router plus
 * two injected dependencies. One IncomingCallFeature is kept per activity scope. Each Bindings
 * pairs a Lifecycle with that feature.
 */
package ru.welratec.magerya.call.app.incomingcall.di

import android.app.Activity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import org.kodein.di.DI
import org.kodein.di.android.x.AndroidLifecycleScope
import org.kodein.di.bind
import org.kodein.di.bindFactory
import org.kodein.di.instance
import org.kodein.di.multiton
import org.kodein.di.scoped
import org.kodein.di.singleton
import ru.mellevia.core.di.scopes.CustomActivityScope
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.Coordinator
import ru.welratec.magerya.call.app.incomingcall.IncomingCallCoordinator
import ru.welratec.magerya.call.app.incomingcall.IncomingCallFeature
import ru.welratec.magerya.call.app.incomingcall.mvi.Bindings
import ru.terrakok.cicerone.Cicerone
import ru.terrakok.cicerone.Router

fun incomingCallDiModule() = DI.Module(
    "incomingCallDiModule",
) {
    // One coordinator per fragment manager within a lifecycle owner
    bind<Coordinator> {
        // The multiItem lifecycle scope keeps a separate cache per LifecycleOwner and drops it
        // when that owner is destroyed.
        scoped<LifecycleOwner>(AndroidLifecycleScope.multiItem)
            .multiton { fragmentManager: FragmentManager ->
                IncomingCallCoordinator(
                    this.instance<Cicerone<Router>>().router,
                    instance(),
                    instance()
                )
            }
    }
    bind<IncomingCallFeature> {
        // Resolving this needs an Activity as the DI context, since the singleton is cached per
        // activity in CustomActivityScope.
        scoped<Activity>(CustomActivityScope).singleton {
            IncomingCallFeature(
                instance(),
                instance(),
                instance(),
            )
        }
    }

    // A factory builds a new Bindings on every call, with no caching. The feature it gets is the
    // activity-scoped singleton, so Bindings for the same activity share one feature.
    bindFactory<Lifecycle, Bindings> { lifecycleOwner: Lifecycle ->
        Bindings(
            lifecycleOwner,
            instance<IncomingCallFeature>()
        )
    }
}
