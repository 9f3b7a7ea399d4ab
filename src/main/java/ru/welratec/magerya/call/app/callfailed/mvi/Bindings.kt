/*
 * Connects the call-failed screen to CallFailedFeature through an MVICore Binder. UI events become
 * feature wishes, feature states become view models, and feature news go straight to the news
 * consumer. No connection exists until setup runs, and all three follow the binder's start/stop
 * lifecycle.
 */
package ru.welratec.magerya.call.app.callfailed.mvi

import androidx.lifecycle.Lifecycle
import com.badoo.binder.Binder
import com.badoo.binder.using
import com.badoo.mvicore.android.lifecycle.StartStopBinderLifecycle
import io.reactivex.ObservableSource
import io.reactivex.functions.Consumer
import ru.mellevia.core.ui.BindingsBase
import ru.welratec.magerya.call.app.callfailed.CallFailedFeature

class Bindings(
    lifecycleOwner: Lifecycle,
    private val feature: CallFailedFeature
) : BindingsBase<ViewModel, UiEvent, CallFailedFeature.News>() {

    /**
     * Connections are live only between the lifecycle's start and stop events, and they reconnect
     * on each restart.
     */
    private val binder = Binder(StartStopBinderLifecycle(lifecycleOwner))

    override fun setup(
        viewModelConsumer: Consumer<ViewModel>,
        uiEventsObservableSource: ObservableSource<UiEvent>,
        newsConsumer: Consumer<CallFailedFeature.News>
    ) {
        binder.bind(uiEventsObservableSource to feature using UiEventTransformer())
        binder.bind(feature to viewModelConsumer using ViewModelTransformer())
        binder.bind(feature.news to newsConsumer)
    }

    /**
     * The when must cover every UiEvent subclass, so each new event needs a matching wish here.
     */
    private class UiEventTransformer : ((UiEvent) -> CallFailedFeature.Wish) {
        override fun invoke(event: UiEvent): CallFailedFeature.Wish =
            when (event) {
                is UiEvent.CancelCall -> CallFailedFeature.Wish.CancelCall
            }
    }

    private class ViewModelTransformer :
        ((CallFailedFeature.State) -> ViewModel) {
        override fun invoke(state: CallFailedFeature.State): ViewModel {
            return ViewModel(true)
        }
    }
}
