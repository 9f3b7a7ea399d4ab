/*
 * Builds the settings screen's Kodein module, which has one SettingsFeature for each
 * CustomFragmentScope context and a factory that makes Bindings for a given Lifecycle. The factory
 * feeds that feature into each Bindings, and context comes from the container.
 */
package ru.welratec.magerya.app.settings.common.settings.di

import androidx.lifecycle.Lifecycle
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.bindFactory
import org.kodein.di.instance
import org.kodein.di.scoped
import org.kodein.di.singleton
import ru.mellevia.core.di.scopes.CustomFragmentScope
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorRouter
import ru.welratec.magerya.app.settings.common.settings.SettingsFeature
import ru.welratec.magerya.app.settings.common.settings.SettingsView
import ru.welratec.magerya.app.settings.common.settings.mvi.Bindings

/**
 * The router and param are captured once here and handed to the feature.
 */
fun settingsDiModule(
    parentCoordinatorEvent: CoordinatorRouter,
    param: SettingsView.Param
): DI.Module = DI.Module("settingsDiModule") {
    bind {
        // Scoped singleton, so every Bindings resolved within one scope shares the same feature.
        scoped(CustomFragmentScope).singleton {
            SettingsFeature(
                coordinatorRouter = parentCoordinatorEvent,
                context = instance(),
                param = param
            )
        }
    }
    // A factory, not a singleton, so each Lifecycle passed in gets a fresh Bindings instance.
    bindFactory<Lifecycle, Bindings> { lifecycleOwner: Lifecycle ->
        Bindings(
            lifecycleOwner = lifecycleOwner,
            feature = instance(),
            context = instance()
        )
    }
}
