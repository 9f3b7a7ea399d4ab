/*
 * Wires the root screen to RootFeature through an MVICore Binder. UI events are mapped to feature
 * wishes, feature states are mapped to view models, and feature news is passed straight through.
 * All three connections share one binder, so they start and stop together with the given
 * lifecycle.
 */
package ru.welratec.magerya.app.root.mvi

import androidx.lifecycle.Lifecycle
import com.badoo.binder.Binder
import com.badoo.binder.using
import com.badoo.mvicore.android.lifecycle.StartStopBinderLifecycle
import io.reactivex.ObservableSource
import io.reactivex.functions.Consumer
import ru.mellevia.core.ui.BindingsBase
import ru.welratec.magerya.app.root.RootFeature

class Bindings(
    lifecycleOwner: Lifecycle,
    private val feature: RootFeature
) : BindingsBase<ViewModel, UiEvent, RootFeature.News>() {

    /**
     * StartStopBinderLifecycle keeps the connections active only between ON_START and ON_STOP, and
     * reconnects them on the next start.
     */
    private val binder = Binder(StartStopBinderLifecycle(lifecycleOwner))

    override fun setup(
        viewModelConsumer: Consumer<ViewModel>,
        uiEventsObservableSource: ObservableSource<UiEvent>,
        newsConsumer: Consumer<RootFeature.News>
    ) {
        binder.bind(using(uiEventsObservableSource to feature, UiEventTransformer()))
        binder.bind(using(feature to viewModelConsumer, ViewModelTransformer()))
        // News is forwarded without a transformer, because the consumer already takes
        // RootFeature.News.
        binder.bind(feature.news to newsConsumer)
    }

    /**
     * The when must cover every UiEvent subtype, so adding an event forces a mapping here.
     */
    private class UiEventTransformer : Function1<UiEvent, RootFeature.Wish?> {
        override fun invoke(event: UiEvent): RootFeature.Wish? {
            return when (event) {
                is UiEvent.OpenUpdateApi -> RootFeature.Wish.OpenApiUpdate
            }
        }
    }

    private class ViewModelTransformer : Function1<RootFeature.State, ViewModel> {
        override fun invoke(state: RootFeature.State): ViewModel {
            // The state is not read, so every state produces the same ViewModel(true).
            return ViewModel(true)
        }
    }
}
