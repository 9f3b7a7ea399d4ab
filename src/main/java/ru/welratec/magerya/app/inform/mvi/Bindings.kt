/*
 * Wires the inform screen's UI events, view model and one-off news to the feature through a
 * binder. Setup maps UI events through one transformer into wishes, maps each state through
 * another into view models, and passes news straight to its consumer.
 */
package ru.welratec.magerya.app.inform.mvi

import com.badoo.binder.Binder
import com.badoo.binder.using
import com.badoo.mvicore.android.lifecycle.StartStopBinderLifecycle
import io.reactivex.ObservableSource
import io.reactivex.functions.Consumer
import ru.mellevia.core.ui.BindingsBase
import ru.welratec.magerya.app.inform.InformFeature

class Bindings(
    lifecycleOwner: androidx.lifecycle.Lifecycle,
    private val feature: InformFeature
) : BindingsBase<ViewModel, UiEvent, InformFeature.News>() {

    /**
     * The connections made in setup are active only while the given lifecycle is between start and
     * stop.
     */
    private val binder = Binder(StartStopBinderLifecycle(lifecycleOwner))

    override fun setup(
        viewModelConsumer: Consumer<ViewModel>,
        uiEventsObservableSource: ObservableSource<UiEvent>,
        newsConsumer: Consumer<InformFeature.News>
    ) {
        binder.bind(uiEventsObservableSource to feature using UiEventTransformer())
        binder.bind(feature to viewModelConsumer using ViewModelTransformer())
        binder.bind(feature.news to newsConsumer)
    }

    private class ViewModelTransformer : (InformFeature.State) -> ViewModel {
        override fun invoke(state: InformFeature.State): ViewModel {
            // The state is ignored, so every state produces the same empty view model.
            return ViewModel()
        }
    }

    private class UiEventTransformer : (UiEvent) -> InformFeature.Wish {
        /**
         * The when covers every subclass of the sealed UiEvent, so a new event type will not
         * compile until it is mapped to a wish here.
         */
        override fun invoke(event: UiEvent): InformFeature.Wish = when (event) {
            UiEvent.Dismissed -> InformFeature.Wish.Dismiss
            UiEvent.ActionClicked -> InformFeature.Wish.ActionClicked
        }
    }
}
