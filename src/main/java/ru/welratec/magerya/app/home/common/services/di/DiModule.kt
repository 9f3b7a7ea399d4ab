/*
 * Builds a Kodein module for the services screen. It binds one services feature per fragment scope
 * and offers a factory that creates bindings for a given lifecycle. The module captures the
 * router, parameter and optional time capsule passed in by the caller, and it resolves the context
 * and interactor from the container.
 */
package ru.welratec.magerya.app.home.common.services.di

import androidx.lifecycle.Lifecycle
import com.badoo.mvicore.android.AndroidTimeCapsule
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.bindFactory
import org.kodein.di.instance
import org.kodein.di.scoped
import org.kodein.di.singleton
import ru.mellevia.core.di.scopes.CustomFragmentScope
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorRouter
import ru.welratec.magerya.app.home.common.services.ServicesFeature
import ru.welratec.magerya.app.home.common.services.ServicesView
import ru.welratec.magerya.app.home.common.services.mvi.Bindings

fun servicesDiModule(
    parentCoordinatorEvent: CoordinatorRouter,
    param: ServicesView.Param,
    featureTimeCapsule: AndroidTimeCapsule?
) = DI.Module("servicesDiModule") {

    bind<ServicesFeature> {
        // Keeps one feature instance per scope context instead of creating one on each lookup.
        scoped(CustomFragmentScope).singleton {
            ServicesFeature(
                coordinatorRouter = parentCoordinatorEvent,
                context = instance(),
                param = param,
                timeCapsule = featureTimeCapsule,
                serviceInteractor = instance()
            )
        }
    }

    // Each call builds new bindings for the lifecycle passed as the factory argument.
    bindFactory { lifecycleOwner: Lifecycle ->
        Bindings(
            lifecycleOwner = lifecycleOwner,
            feature = instance(),
            context = instance()
        )
    }
}
