/*
 * Connects the camera capture screen to CameraCaptureFeature through an MVICore Binder. UI events
 * become feature wishes, feature state becomes view models, and feature news go unchanged to the
 * news consumer. All three links start and stop together with the given lifecycle.
 */
package ru.welratec.magerya.cameracapture.app.cameraflow.cameracapture.mvi

import android.content.Context
import androidx.lifecycle.Lifecycle
import com.badoo.binder.Binder
import com.badoo.binder.using
import com.badoo.mvicore.android.lifecycle.StartStopBinderLifecycle
import io.reactivex.ObservableSource
import io.reactivex.functions.Consumer
import ru.mellevia.core.ui.BindingsBase
import ru.welratec.magerya.cameracapture.app.cameraflow.cameracapture.CameraCaptureFeature

class Bindings(
    lifecycleOwner: Lifecycle,
    private val feature: CameraCaptureFeature,
    private val context: Context
) : BindingsBase<ViewModel, UiEvent, CameraCaptureFeature.News>() {

    /**
     * The start/stop lifecycle connects the bindings on start and disposes them on stop, so
     * nothing flows while the screen is stopped.
     */
    private val binder = Binder(StartStopBinderLifecycle(lifecycleOwner))

    override fun setup(
        viewModelConsumer: Consumer<ViewModel>,
        uiEventsObservableSource: ObservableSource<UiEvent>,
        newsConsumer: Consumer<CameraCaptureFeature.News>
    ) {
        binder.bind(uiEventsObservableSource to feature using UiEventTransformer())
        binder.bind(feature to viewModelConsumer using ViewModelTransformer(context))
        // News are forwarded as they are, with no transformer.
        binder.bind(feature.news to newsConsumer)
    }

    private class ViewModelTransformer(
        private val context: Context
    ) : (CameraCaptureFeature.State) -> ViewModel {

        override fun invoke(state: CameraCaptureFeature.State): ViewModel {
            return ViewModel(stub = true)
        }
    }

    private class UiEventTransformer : (UiEvent) -> CameraCaptureFeature.Wish {

        override fun invoke(event: UiEvent): CameraCaptureFeature.Wish {
            // The when over the sealed UiEvent is exhaustive, so a new event subclass will not
            // compile until it is mapped to a wish here.
            return when (event) {
                is UiEvent.PhotoCaptured -> CameraCaptureFeature.Wish.PhotoCaptured(event.uri)
            }
        }
    }
}
