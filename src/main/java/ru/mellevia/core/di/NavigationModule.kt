/*
 * Declares a Kodein DI module that supplies navigation objects: a Cicerone router, a coordinator
 * holder and a stub coordinator, each bound once for the fragment scope and once for the activity
 * scope, plus a factory that builds a navigator from a caller-supplied parameter.
 */
package ru.mellevia.core.di

import android.app.Activity
import androidx.fragment.app.Fragment
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.factory
import org.kodein.di.scoped
import org.kodein.di.singleton
import ru.mellevia.core.di.scopes.CustomActivityScope
import ru.mellevia.core.di.scopes.CustomFragmentScope
import ru.mellevia.core.unclassifiedcommonmodels.CustomNavigator
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.Coordinator
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorHolder
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.StubCoordinator
import ru.terrakok.cicerone.Cicerone
import ru.terrakok.cicerone.Router

fun navigationDiModule() = DI.Module("navigationDiModule") {
    // Scoped singleton: one Cicerone is created per scope context and reused for every lookup
    // within that context.
    bind<Cicerone<Router>> { scoped(CustomFragmentScope).singleton { Cicerone.create() } }
    bind<Cicerone<Router>> { scoped(CustomActivityScope).singleton { Cicerone.create() } }
    bind<CoordinatorHolder> { scoped(CustomFragmentScope).singleton { CoordinatorHolder() } }
    bind<CoordinatorHolder> { scoped(CustomActivityScope).singleton { CoordinatorHolder() } }
    bind<Coordinator> { scoped(CustomFragmentScope).singleton { StubCoordinator() } }
    bind<Coordinator> { scoped(CustomActivityScope).singleton { StubCoordinator() } }
    // Factory, not singleton: each retrieval builds a new CustomNavigator, copying activity,
    // fragment manager, container id and exit callback from the passed CustomNavigatorParam.
    bind<CustomNavigator>() with factory { param: CustomNavigatorParam ->
        CustomNavigator(
            activity = param.activity,
            fragmentManager = param.fragmentManager,
            containerId = param.containerId,
            onExit = param.onExit
        )
    }
}
