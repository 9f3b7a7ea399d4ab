/*
 * Builds a Kodein module for the actual-chats screen: one feature per fragment scope, plus
 * Bindings made per Lifecycle around it.
 */
package ru.welratec.magerya.app.chattabs.actualchats.di

import androidx.lifecycle.Lifecycle
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.bindFactory
import org.kodein.di.instance
import org.kodein.di.scoped
import org.kodein.di.singleton
import ru.mellevia.core.di.scopes.CustomFragmentScope
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorRouter
import ru.welratec.magerya.app.chattabs.actualchats.ActualChatsFeature
import ru.welratec.magerya.app.chattabs.actualchats.ActualChatsView
import ru.welratec.magerya.app.chattabs.actualchats.mvi.Bindings

/**
 * Router and param are captured by the closure, so each call yields a module tied to those values.
 */
fun actualChatsDiModule(
    parentCoordinatorEvent: CoordinatorRouter,
    param: ActualChatsView.Param
) = DI.Module("app:actualChatsDiModule") {
    // One feature per CustomFragmentScope context, reused by every lookup in it.
    bind { scoped(CustomFragmentScope).singleton {
        ActualChatsFeature(
            coordinatorRouter = parentCoordinatorEvent,
            context = instance(),
            param = param,
            chatTabsCommunicator = instance()
        )
    } }

    // Each call with a Lifecycle builds a new Bindings.
    bindFactory { lifecycleOwner: Lifecycle ->
        Bindings(
            lifecycleOwner = lifecycleOwner,
            feature = instance(),
            context = instance(),
            dateFormatter = instance()
        )
    }
}
