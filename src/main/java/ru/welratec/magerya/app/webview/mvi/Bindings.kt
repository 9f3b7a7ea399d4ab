package ru.welratec.magerya.app.webview.mvi

import androidx.lifecycle.Lifecycle

import com.badoo.binder.Binder
import com.badoo.binder.using
import com.badoo.mvicore.android.lifecycle.StartStopBinderLifecycle

import io.reactivex.ObservableSource
import io.reactivex.functions.Consumer

import ru.mellevia.core.ui.BindingsBase
import ru.welratec.magerya.app.webview.WebViewFeature
import ru.welratec.magerya.app.webview.WebViewFeature.News
import ru.welratec.magerya.app.webview.WebViewFeature.State
import ru.welratec.magerya.app.webview.WebViewFeature.Wish

class Bindings(lifecycleOwner: Lifecycle, private val feature: WebViewFeature) :
    BindingsBase<ViewModel, UiEvent, News>() {

    /**
     * Bindings connect when the lifecycle starts and are disposed when it stops, so no events flow
     * while stopped.
     */
    private val binder = Binder(StartStopBinderLifecycle(lifecycleOwner))

    override fun setup(
        viewModelConsumer: Consumer<ViewModel>,
        uiEventsObservableSource: ObservableSource<UiEvent>,
        newsConsumer: Consumer<News>
    ) {
        // Trigger feature when something happens on the UI (user clicks, swipes, etc)
        binder.bind(uiEventsObservableSource to feature using UiEventTransformer())

        // Update the view when the state changes
        binder.bind(feature to viewModelConsumer using ViewModelTransformer())

        // Bind news to newsConsumer
        binder.bind(feature.news to newsConsumer)
    }



    // No UI events are mapped to wishes yet
    private class UiEventTransformer : (UiEvent) -> Wish? {
        /**
         * Every event maps to null, which the binder drops, so no UI event reaches the feature.
         */
        override fun invoke(event: UiEvent): Wish? = null
    }

    private class ViewModelTransformer : (State) -> ViewModel {
        /**
         * The state is ignored, so every state change emits an empty ViewModel.
         */
        override fun invoke(state: State): ViewModel =
            ViewModel()
    }

}
