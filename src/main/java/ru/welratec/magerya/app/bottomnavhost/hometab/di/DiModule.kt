/*
 * Builds the home tab's Kodein module. It provides a coordinator and a feature, each created once
 * per fragment in the custom fragment scope, plus a factory that wraps a Lifecycle and that
 * feature into Bindings. The coordinator uses the router from the container's Cicerone and the
 * parent router passed in.
 */
package ru.welratec.magerya.app.bottomnavhost.hometab.di

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import org.kodein.di.DI
import org.kodein.di.bindFactory
import org.kodein.di.instance
import org.kodein.di.bind
import org.kodein.di.scoped
import org.kodein.di.singleton
import ru.mellevia.core.di.scopes.CustomFragmentScope
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.Coordinator
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorRouter
import ru.welratec.magerya.app.bottomnavhost.hometab.HomeTabCoordinator
import ru.welratec.magerya.app.bottomnavhost.hometab.HomeTabFeature
import ru.welratec.magerya.app.bottomnavhost.hometab.mvi.Bindings
import ru.terrakok.cicerone.Cicerone
import ru.terrakok.cicerone.Router

fun homeTabDiModule(
    parentCoordinatorEvent: CoordinatorRouter
) = DI.Module(name = "app:homeTabDiModule") {

    // overrides = true lets this binding replace an earlier Coordinator binding in the same
    // container.
    bind<Coordinator>(overrides = true) with scoped<Fragment>(scope = CustomFragmentScope).singleton {
        HomeTabCoordinator(
            instance<Cicerone<Router>>().router,
            parentCoordinatorEvent
        )
    }

    bind<HomeTabFeature>() with scoped<Fragment>(scope = CustomFragmentScope).singleton {
        HomeTabFeature(
            instance<Context>()
        )
    }

    // Each call creates new Bindings. Within one fragment scope, every Bindings receives the same
    // HomeTabFeature.
    bindFactory { lifecycleOwner: Lifecycle, ->
        Bindings(lifecycleOwner, this.instance<HomeTabFeature>())
    }

}
