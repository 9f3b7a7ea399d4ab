/*
 * Builds a Kodein module for the settings flow: a coordinator tied to the Cicerone router and the
 * parent CoordinatorRouter, a feature, and a factory that makes Bindings for a given Lifecycle.
 * The coordinator and feature are created once per CustomFragmentScope context, while each factory
 * call makes a new Bindings.
 */
package ru.welratec.magerya.app.settings.di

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
import ru.welratec.magerya.app.settings.SettingsFlowCoordinator
import ru.welratec.magerya.app.settings.SettingsFlowFeature
import ru.welratec.magerya.app.settings.SettingsFlowView
import ru.welratec.magerya.app.settings.mvi.Bindings
import ru.terrakok.cicerone.Cicerone
import ru.terrakok.cicerone.Router

fun settingsFlowDiModule(
    parentCoordinatorEvent: CoordinatorRouter,
    param: SettingsFlowView.Param,
) = DI.Module(name = "settingsFlowDiModule") {

    // overrides = true lets this Coordinator replace one already bound in the container, so
    // lookups within this module's container get the settings coordinator.
    bind<Coordinator>(overrides = true) with scoped(CustomFragmentScope).singleton {
        SettingsFlowCoordinator(
            instance<Cicerone<Router>>().router,
            parentCoordinatorEvent,
        )
    }

    bind<SettingsFlowFeature>() with scoped(CustomFragmentScope).singleton {
        SettingsFlowFeature(instance())
    }

    // The caller passes the Lifecycle argument in as lifecycleOwner, and the container resolves
    // feature and context on each call.
    bindFactory { factoryLifecycle: Lifecycle ->
        Bindings(
            lifecycleOwner = factoryLifecycle,
            feature = instance(),
            context = instance(),
        )
    }
}
