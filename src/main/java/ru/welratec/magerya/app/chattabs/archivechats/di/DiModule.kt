/*
 * Builds a Kodein module for the archive chats screen. It holds one ArchiveChatsFeature per
 * fragment scope, built from the given router and param, and a factory that creates Bindings for a
 * supplied Lifecycle, with the feature, context and date formatter pulled from the container.
 */
package ru.welratec.magerya.app.chattabs.archivechats.di

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.bindFactory
import org.kodein.di.instance
import org.kodein.di.scoped
import org.kodein.di.singleton
import ru.mellevia.core.di.scopes.CustomFragmentScope
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorRouter
import ru.welratec.magerya.app.chattabs.archivechats.ArchiveChatsFeature
import ru.welratec.magerya.app.chattabs.archivechats.ArchiveChatsView
import ru.welratec.magerya.app.chattabs.archivechats.mvi.Bindings

/**
 * Both arguments are captured by the binding lambdas, so every feature built from this module uses
 * the same router and param.
 */
fun archiveChatsDiModule(
    parentCoordinatorEvent: CoordinatorRouter,
    param: ArchiveChatsView.Param,
): DI.Module = DI.Module("app:archiveChatsDiModule") {
    bind {
        // Scoped singleton: there is one feature per Fragment in CustomFragmentScope, created
        // lazily on first request and reused within that scope.
        scoped<Fragment>(CustomFragmentScope).singleton {
            ArchiveChatsFeature(
                coordinatorRouter = parentCoordinatorEvent,
                context = instance(),
                param = param,
                chatTabsCommunicator = instance()
            )
        }
    }
    // Not cached: each factory call builds new Bindings for the given Lifecycle.
    bindFactory { lifecycleOwner: Lifecycle ->
        Bindings(
            lifecycleOwner = lifecycleOwner,
            feature = instance(),
            context = instance(),
            dateFormatter = instance()
        )
    }
}
