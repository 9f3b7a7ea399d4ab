/*
 * Connects the splash screen view to SplashFeature through an MVICore Binder. UI events flow into
 * the feature as wishes, feature states flow out to the view as view models, and the feature's
 * news goes straight to the news consumer.
 */
package ru.welratec.magerya.app.splash.mvi

import androidx.lifecycle.Lifecycle
import com.badoo.binder.Binder
import com.badoo.binder.using
import com.badoo.mvicore.android.lifecycle.StartStopBinderLifecycle
import io.reactivex.ObservableSource
import io.reactivex.functions.Consumer
import ru.mellevia.core.ui.BindingsBase
import ru.welratec.magerya.app.splash.SplashFeature
import ru.welratec.magerya.app.splash.SplashFeature.News
import ru.welratec.magerya.app.splash.SplashFeature.State
import ru.welratec.magerya.app.splash.SplashFeature.Wish

class Bindings(
    lifecycleOwner: Lifecycle,
    private val feature: SplashFeature,
) : BindingsBase<ViewModel, UiEvent, News>() {

    /**
     * The StartStop lifecycle keeps every binding active only between the owner's start and stop
     * events.
     */
    private val binder = Binder(StartStopBinderLifecycle(lifecycleOwner))

    override fun setup(
        viewModelConsumer: Consumer<ViewModel>,
        uiEventsObservableSource: ObservableSource<UiEvent>,
        newsConsumer: Consumer<News>,
    ) {
        binder.bind(uiEventsObservableSource to feature using UiEventTransformer())
        binder.bind(feature to viewModelConsumer using ViewModelTransformer())
        // News needs no mapping because the consumer takes the feature's own News type.
        binder.bind(feature.news to newsConsumer)
    }

    private class UiEventTransformer : (UiEvent) -> Wish? {
        override fun invoke(event: UiEvent): Wish? {
            return null
        }
    }

    private class ViewModelTransformer : (State) -> ViewModel {
        override fun invoke(state: State): ViewModel {
            return ViewModel(true)
        }
    }
}
