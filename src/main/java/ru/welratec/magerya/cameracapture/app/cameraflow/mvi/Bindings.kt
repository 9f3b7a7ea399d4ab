/*
 * Wires the camera flow feature to its view: UI events are mapped to feature wishes, each feature
 * state becomes a ViewModel pushed to the view, and feature news goes through unchanged. All three
 * bindings share one binder tied to the given lifecycle.
 */
package ru.welratec.magerya.cameracapture.app.cameraflow.mvi

import androidx.lifecycle.Lifecycle

import com.badoo.binder.Binder
import com.badoo.binder.using
import com.badoo.mvicore.android.lifecycle.StartStopBinderLifecycle

import io.reactivex.ObservableSource
import io.reactivex.functions.Consumer

import ru.mellevia.core.ui.BindingsBase
import ru.welratec.magerya.cameracapture.app.cameraflow.CameraFlowFeature

class Bindings(
    lifecycleOwner: Lifecycle,
    private val feature: CameraFlowFeature
) : BindingsBase<ViewModel, UiEvent, CameraFlowFeature.News>() {

    /**
     * StartStopBinderLifecycle connects the bindings on each onStart and disconnects them on
     * onStop, so nothing flows while the screen is stopped.
     */
    private val binder = Binder(StartStopBinderLifecycle(lifecycleOwner))

    override fun setup(
        viewModelConsumer: Consumer<ViewModel>,
        uiEventsObservableSource: ObservableSource<UiEvent>,
        newsConsumer: Consumer<CameraFlowFeature.News>
    ) {
        binder.run {
            bind((uiEventsObservableSource to feature) using UiEventTransformer())
            bind((feature to viewModelConsumer) using ViewModelTransformer())
            bind(feature.news to newsConsumer)
        }
    }

    private class UiEventTransformer : (UiEvent) -> CameraFlowFeature.Wish? {
        override fun invoke(event: UiEvent) : CameraFlowFeature.Wish? {
            return null
        }
    }

    private class ViewModelTransformer : (CameraFlowFeature.State) -> ViewModel {
        override fun invoke(state: CameraFlowFeature.State) : ViewModel {
            return ViewModel()
        }
    }
}
