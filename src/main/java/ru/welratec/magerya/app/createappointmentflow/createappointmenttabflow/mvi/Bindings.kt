/*
 * Wires one screen to CreateAppointmentFlowFeature through an MVICore Binder. setup makes three
 * connections: UI events pass through UiEventTransformer into the feature as wishes, each feature
 * state is mapped by ViewModelTransformer to a ViewModel, and feature news goes unchanged to the
 * news consumer.
 */
package ru.welratec.magerya.app.createappointmentflow.createappointmenttabflow.mvi

import androidx.lifecycle.Lifecycle
import com.badoo.binder.Binder
import com.badoo.binder.using
import com.badoo.mvicore.android.lifecycle.StartStopBinderLifecycle
import io.reactivex.ObservableSource
import io.reactivex.functions.Consumer
import ru.mellevia.core.ui.BindingsBase
import ru.welratec.magerya.app.createappointmentflow.createappointmenttabflow.CreateAppointmentFlowFeature

class Bindings(
    lifecycleOwner: Lifecycle,
    private val feature: CreateAppointmentFlowFeature,
) : BindingsBase<ViewModel, UiEvent, CreateAppointmentFlowFeature.News>() {

    /**
     * StartStopBinderLifecycle connects the bindings when the lifecycle starts and disconnects
     * them when it stops, so events flow only while the screen is started.
     */
    private val binder = Binder(lifecycle = StartStopBinderLifecycle(lifecycleOwner))

    override fun setup(
        viewModelConsumer: Consumer<ViewModel>,
        uiEventsObservableSource: ObservableSource<UiEvent>,
        newsConsumer: Consumer<CreateAppointmentFlowFeature.News>,
    ) {
        //View
        binder.bind(uiEventsObservableSource to feature using UiEventTransformer())

        //ViewModel
        binder.bind(feature to viewModelConsumer using ViewModelTransformer())

        //News
        binder.bind(feature.news to newsConsumer)
    }

    /**
     * Maps every event to null, and the Binder drops null results, so no UiEvent becomes a wish.
     */
    private class UiEventTransformer : (UiEvent) -> CreateAppointmentFlowFeature.Wish? {
        override fun invoke(event: UiEvent): CreateAppointmentFlowFeature.Wish? {
            return when (event) {
                else -> null
            }
        }
    }

    private class ViewModelTransformer : (CreateAppointmentFlowFeature.State) -> ViewModel {
        override fun invoke(state: CreateAppointmentFlowFeature.State): ViewModel {
            return ViewModel()
        }
    }
}
