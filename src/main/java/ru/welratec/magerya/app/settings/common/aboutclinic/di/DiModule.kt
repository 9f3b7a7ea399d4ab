/*
 * Builds a Kodein module for the about-clinic screen: one AboutClinicFeature per
 * CustomFragmentScope, made from the given router and param, and a factory that wires Bindings for
 * a given Lifecycle to that feature and an injected context.
 */
package ru.welratec.magerya.app.settings.common.aboutclinic.di

import androidx.lifecycle.Lifecycle
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.bindFactory
import org.kodein.di.instance
import org.kodein.di.scoped
import org.kodein.di.singleton
import ru.mellevia.core.di.scopes.CustomFragmentScope
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorRouter
import ru.welratec.magerya.app.settings.common.aboutclinic.AboutClinicFeature
import ru.welratec.magerya.app.settings.common.aboutclinic.AboutClinicView
import ru.welratec.magerya.app.settings.common.aboutclinic.mvi.Bindings

fun aboutClinicDiModule(
    parentCoordinatorEvent: CoordinatorRouter,
    param: AboutClinicView.Param
) = DI.Module("aboutClinicDiModule") {
    bind<AboutClinicFeature> {
        // The feature is cached per scope context, so all Bindings resolved there share one
        // feature.
        scoped(CustomFragmentScope).singleton {
            AboutClinicFeature(parentCoordinatorEvent, instance(), param)
        }
    }

    // Each call builds a new Bindings, with nothing cached.
    bindFactory { lifecycleOwner: Lifecycle ->
        Bindings(
            lifecycleOwner = lifecycleOwner,
            feature = instance(),
            context = instance(),
        )
    }
}
