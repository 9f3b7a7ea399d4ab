/*
 * Wires an ApiUpdateFeature to a screen through an MVICore Binder. UI events flow into the feature
 * as wishes, feature states flow out as view models, and news goes straight to the news consumer.
 * No connection exists until setup is called.
 */
package ru.welratec.magerya.app.apiupdate.mvi

import android.content.Context
import androidx.lifecycle.Lifecycle
import com.badoo.binder.Binder
import com.badoo.binder.using
import com.badoo.mvicore.android.lifecycle.StartStopBinderLifecycle
import io.reactivex.ObservableSource
import io.reactivex.functions.Consumer
import ru.mellevia.core.ui.BindingsBase
import ru.welratec.magerya.app.apiupdate.ApiUpdateFeature

class Bindings(
    lifecycleOwner: Lifecycle,
    private val feature: ApiUpdateFeature,
    private val context: Context
) : BindingsBase<ViewModel, UiEvent, ApiUpdateFeature.News>() {

    /**
     * Connections on this binder are active only between the lifecycle's start and stop events.
     */
    private val binder: Binder = Binder(StartStopBinderLifecycle(lifecycleOwner))

    override fun setup(
        viewModelConsumer: Consumer<ViewModel>,
        uiEventsObservableSource: ObservableSource<UiEvent>,
        newsConsumer: Consumer<ApiUpdateFeature.News>
    ) {
        binder.bind(uiEventsObservableSource to feature using UiEventTransformer())
        binder.bind(feature to viewModelConsumer using ViewModelTransformer())
        // News is passed through as it is, with no transformer.
        binder.bind(feature.news to newsConsumer)
    }

    /**
     * Reads nothing from the state: each state becomes a new, empty ViewModel.
     */
    private class ViewModelTransformer : (ApiUpdateFeature.State) -> ViewModel {
        override fun invoke(state: ApiUpdateFeature.State): ViewModel {
            return ViewModel()
        }
    }

    /**
     * Returns null for every UiEvent, so no event produces a wish.
     */
    private class UiEventTransformer : (UiEvent) -> ApiUpdateFeature.Wish? {
        override fun invoke(event: UiEvent): ApiUpdateFeature.Wish? {
            return null
        }
    }
}
