/*
 * Builds a Kodein module that wires up the chat tabs screen, capturing the caller's parent router
 * and screen parameter into the coordinator and feature bindings. The coordinator and feature are
 * singletons within a CustomFragmentScope context, so each scope context reuses one instance of
 * each. Bindings is built anew for every Lifecycle it is requested with. ChatTabsManager and
 * SocketHelper are plain singletons not tied to that scope.
 */
package ru.welratec.magerya.app.chattabs.di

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
import ru.welratec.magerya.app.chattabs.ChatTabsCoordinator
import ru.welratec.magerya.app.chattabs.ChatTabsFeature
import ru.welratec.magerya.app.chattabs.ChatTabsView
import ru.welratec.magerya.app.chattabs.mvi.Bindings
import ru.welratec.magerya.common.data.managers.ChatTabsManager
import ru.welratec.magerya.data.managers.SocketHelper
import ru.terrakok.cicerone.Cicerone
import ru.terrakok.cicerone.Router

fun chatTabsDiModule(
    parentCoordinatorEvent: CoordinatorRouter,
    param: ChatTabsView.Param
) = DI.Module("app:chatTabsDiModule") {

    // overrides = true lets this replace a Coordinator already bound in the container; otherwise
    // Kodein rejects the duplicate binding.
    bind<Coordinator>(overrides = true) {
        scoped(CustomFragmentScope).singleton {
            ChatTabsCoordinator(
                navigationRouter = instance<Cicerone<Router>>().router,
                parentCoordinatorRouter = parentCoordinatorEvent,
                context = instance()
            )
        }
    }

    bind<ChatTabsFeature> {
        scoped(CustomFragmentScope).singleton {
            ChatTabsFeature(
                context = instance(),
                coordinatorRouter = instance<CoordinatorHolder>(),
                param = param,
                userManager = instance(),
                chatInteractor = instance(),
                chatTabsCommunicator = instance(),
                socketInfoManager = instance(),
                badgeManager = instance()
            )
        }
    }

    // Each request with a Lifecycle builds a new Bindings, while the feature it receives is the
    // scoped singleton.
    bindFactory<Lifecycle, Bindings> { lifecycleOwner: Lifecycle ->
        Bindings(
            lifecycleOwner = lifecycleOwner,
            feature = instance(),
            context = instance()
        )
    }

    bindSingleton { ChatTabsManager() }

    bind<SocketHelper> {
        singleton {
            // baseUrl is looked up by the tag SOCKET_LK_URL, so retrieval fails unless the
            // container holds a binding with that tag.
            SocketHelper(
                userManager = instance(),
                socketInfoManager = instance(),
                socketUtils = instance(),
                baseUrl = instance(tag = "SOCKET_LK_URL")
            )
        }
    }
}
