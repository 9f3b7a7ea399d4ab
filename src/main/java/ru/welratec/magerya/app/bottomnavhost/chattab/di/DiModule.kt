/*
 * Builds the Kodein DI module for the chat tab, wiring its coordinator, feature and MVI bindings.
 * The coordinator and feature are singletons inside CustomFragmentScope, so each scope context
 * shares one instance of each. Bindings are built from a supplied Lifecycle and reuse that scoped
 * feature.
 */
package ru.welratec.magerya.app.bottomnavhost.chattab.di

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
import ru.welratec.magerya.app.bottomnavhost.chattab.ChatTabCoordinator
import ru.welratec.magerya.app.bottomnavhost.chattab.ChatTabFeature
import ru.welratec.magerya.app.bottomnavhost.chattab.mvi.Bindings
import ru.terrakok.cicerone.Cicerone
import ru.terrakok.cicerone.Router

/**
 * DI модуля вкладки чата
 *
 * @param parentCoordinatorEvent поставщик событий родительского координатора
 */
internal fun chatTabDiModule(
    parentCoordinatorEvent: CoordinatorRouter
) = DI.Module("app:chatTabDiModule") {
    // overrides = true marks this Coordinator binding as replacing one already declared elsewhere
    // in the container.
    bind<Coordinator>(overrides = true) with scoped(CustomFragmentScope).singleton {
        // Navigation goes through the router of a Cicerone resolved from the container, while the
        // parent router comes from the module argument.
        ChatTabCoordinator(
            navigationRouter = this.instance<Cicerone<Router>>().router,
            parentCoordinatorRouter = parentCoordinatorEvent
        )
    }

    bind<ChatTabFeature>() with scoped(CustomFragmentScope).singleton {
        ChatTabFeature(context = instance())
    }

    // Factory binding: each request with a Lifecycle yields a new Bindings instance.
    bindFactory<Lifecycle, Bindings> { lifecycleOwner ->
        return@bindFactory Bindings(
            lifecycleOwner = lifecycleOwner,
            feature = instance()
        )
    }
}
