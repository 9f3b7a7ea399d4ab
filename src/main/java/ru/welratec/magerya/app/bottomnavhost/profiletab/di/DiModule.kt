/*
 * Builds a Kodein module for the profile tab. The module holds a coordinator and a feature, each
 * kept once per CustomFragmentScope context, and a factory that makes Bindings for a given
 * Lifecycle. The parent CoordinatorRouter passed in is captured by the coordinator, so the tab can
 * hand navigation up a level.
 */
package ru.welratec.magerya.app.bottomnavhost.profiletab.di

import android.content.Context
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
import ru.welratec.magerya.app.bottomnavhost.profiletab.ProfileTabCoordinator
import ru.welratec.magerya.app.bottomnavhost.profiletab.ProfileTabFeature
import ru.welratec.magerya.app.bottomnavhost.profiletab.mvi.Bindings
import ru.terrakok.cicerone.Cicerone
import ru.terrakok.cicerone.Router

/**
 * With allowSilentOverride set to false, a binding that replaces an existing one must be marked
 * explicitly.
 */
fun profileTabDiModule(parentCoordinatorEvent: CoordinatorRouter) = DI.Module(
    name = "app:profileTabDiModule",
    allowSilentOverride = false,
) {
    // Marked as an override, so it may replace a Coordinator binding from the container this
    // module joins.
    bind<Coordinator>(overrides = true) {
        // There is one coordinator per scope context, and repeated lookups within the same
        // fragment scope return the same object.
        scoped(CustomFragmentScope).singleton {
            ProfileTabCoordinator(
                navigationRouter = instance<Cicerone<Router>>().router,
                parentCoordinatorRouter = parentCoordinatorEvent
            )
        }
    }
    bind<ProfileTabFeature> {
        scoped(CustomFragmentScope).singleton {
            ProfileTabFeature(
                context = instance<Context>()
            )
        }
    }
    // This binding is not scoped, so each retrieval with a Lifecycle builds a new Bindings. Its
    // second argument is resolved by type from the container.
    bindFactory { lifecycleOwner: Lifecycle ->
        Bindings(lifecycleOwner, instance())
    }
}
