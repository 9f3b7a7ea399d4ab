/*
 * Builds a Kodein module for the camera capture screen. It keeps one CameraCaptureFeature per
 * fragment scope, built from the given router and param, and makes a fresh Bindings for each
 * Lifecycle passed in. The container must supply a Context.
 */
package ru.welratec.magerya.cameracapture.app.cameraflow.cameracapture.di

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.bindFactory
import org.kodein.di.instance
import org.kodein.di.scoped
import org.kodein.di.singleton
import ru.mellevia.core.di.scopes.CustomFragmentScope
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorRouter
import ru.welratec.magerya.cameracapture.app.cameraflow.cameracapture.CameraCaptureFeature
import ru.welratec.magerya.cameracapture.app.cameraflow.cameracapture.CameraCaptureView
import ru.welratec.magerya.cameracapture.app.cameraflow.cameracapture.mvi.Bindings

fun cameraCaptureDiModule(
    parentCoordinatorEvent: CoordinatorRouter,
    param: CameraCaptureView.Param
) = DI.Module("common:cameraCaptureDiModule") {
    bind {
        // The singleton is tied to the fragment scope, so every Bindings made for one fragment
        // shares the same feature instance.
        scoped<Fragment>(CustomFragmentScope).singleton {
            CameraCaptureFeature(parentCoordinatorEvent, instance<Context>(), param)
        }
    }
    // Each call creates a new Bindings, with the Lifecycle supplied by the caller at lookup time.
    bindFactory { lifecycleOwner: Lifecycle ->
        Bindings(lifecycleOwner, instance<CameraCaptureFeature>(), instance<Context>())
    }
}
