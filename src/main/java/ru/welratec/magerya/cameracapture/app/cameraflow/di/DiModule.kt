/*
 * Builds the camera flow's DI module: a coordinator and a feature kept as one instance per
 * CustomFragmentScope, plus a factory that makes Bindings for a given Lifecycle.
 */
package ru.welratec.magerya.cameracapture.app.cameraflow.di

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
import ru.welratec.magerya.cameracapture.app.cameraflow.CameraFlowCoordinator
import ru.welratec.magerya.cameracapture.app.cameraflow.CameraFlowFeature
import ru.welratec.magerya.cameracapture.app.cameraflow.CameraFlowView
import ru.welratec.magerya.cameracapture.app.cameraflow.mvi.Bindings
import ru.terrakok.cicerone.Cicerone
import ru.terrakok.cicerone.Router

fun cameraFlowDiModule(
    parentCoordinatorEvent: CoordinatorRouter,
    param: CameraFlowView.Param
) = DI.Module(allowSilentOverride = false, name = "common:cameraFlowDiModule") {
    // Marked as an override so it replaces a Coordinator bound in an enclosing container, since
    // allowSilentOverride = false rejects unmarked overrides.
    bind<Coordinator>(overrides = true) {
        scoped(CustomFragmentScope).singleton {
            // The router comes from a Cicerone<Router> that must be bound elsewhere in the
            // container.
            CameraFlowCoordinator(instance<Cicerone<Router>>().router, parentCoordinatorEvent, param)
        }
    }

    bind<CameraFlowFeature> {
        scoped(CustomFragmentScope).singleton {
            CameraFlowFeature(instance())
        }
    }

    // Not a singleton: each call with a Lifecycle builds a new Bindings, with its second argument
    // resolved from the container.
    bindFactory { lifecycleOwner: Lifecycle ->
        Bindings(lifecycleOwner, instance())
    }
}
