/*
 * Connects the login flow screen to its feature under a start-stop lifecycle binder, with the same
 * three bindings as the code screen. No event yields a wish and every state yields an empty view
 * model, so news is the only channel that carries feature data to the view.
 */
package ru.welratec.magerya.app.loginflow.mvi

import androidx.lifecycle.Lifecycle
import com.badoo.binder.Binder
import com.badoo.binder.using
import com.badoo.mvicore.android.lifecycle.StartStopBinderLifecycle
import io.reactivex.ObservableSource
import io.reactivex.functions.Consumer
import ru.mellevia.core.ui.BindingsBase
import ru.welratec.magerya.app.loginflow.LoginFlowFeature
import ru.welratec.magerya.app.loginflow.LoginFlowFeature.News
import ru.welratec.magerya.app.loginflow.LoginFlowFeature.State
import ru.welratec.magerya.app.loginflow.LoginFlowFeature.Wish

class Bindings(
    lifecycleOwner: Lifecycle,
    private val feature: LoginFlowFeature,
) : BindingsBase<ViewModel, UiEvent, News>() {

    private val binder = Binder(StartStopBinderLifecycle(lifecycleOwner))

    override fun setup(
        viewModelConsumer: Consumer<ViewModel>,
        uiEventsObservableSource: ObservableSource<UiEvent>,
        newsConsumer: Consumer<News>,
    ) {
        binder.bind(uiEventsObservableSource to feature using UiEventTransformer())
        binder.bind(feature to viewModelConsumer using ViewModelTransformer())
        // News is forwarded unchanged, without a transformer.
        binder.bind(feature.news to newsConsumer)
    }

    private class UiEventTransformer : (UiEvent) -> Wish? {
        // No UI event is mapped to a wish; null means nothing is sent to the feature.
        override fun invoke(
            event: UiEvent,
        ): Wish? {
            return null
        }
    }

    private class ViewModelTransformer : (State) -> ViewModel {
        override fun invoke(
            state: State,
        ): ViewModel {
            // Each feature state still delivers a new, field-less view model to the consumer.
            return ViewModel()
        }
    }
}
