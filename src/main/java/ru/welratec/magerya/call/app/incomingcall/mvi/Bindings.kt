/*
 * Connects the incoming call screen to IncomingCallFeature through a Binder that is live only
 * between start and stop. UI events pass through UiEventTransformer to become wishes, and an event
 * mapped to null is dropped. Feature states pass through ViewModelTransformer to the view. The
 * feature's news goes straight to the news consumer.
 */
package ru.welratec.magerya.call.app.incomingcall.mvi

import androidx.lifecycle.Lifecycle
import com.badoo.binder.Binder
import com.badoo.binder.using
import com.badoo.mvicore.android.lifecycle.StartStopBinderLifecycle
import io.reactivex.ObservableSource
import io.reactivex.functions.Consumer
import ru.mellevia.core.ui.BindingsBase
import ru.welratec.magerya.call.app.incomingcall.IncomingCallFeature

class Bindings(
    lifecycleOwner: Lifecycle,
    private val feature: IncomingCallFeature
) : BindingsBase<ViewModel, UiEvent, IncomingCallFeature.News>() {

    /**
     * Bindings connect on start and disconnect on stop, so events and view models flow only while
     * started.
     */
    private val binder = Binder(StartStopBinderLifecycle(lifecycleOwner))

    override fun setup(
        viewModelConsumer: Consumer<ViewModel>,
        uiEventsObservableSource: ObservableSource<UiEvent>,
        newsConsumer: Consumer<IncomingCallFeature.News>
    ) {
        // For example, a tap on answer becomes Wish.AnswerCall and reaches the feature, while
        // BackPressed becomes null and never does.
        binder.bind(uiEventsObservableSource to feature using UiEventTransformer())
        binder.bind(feature to viewModelConsumer using ViewModelTransformer())
        binder.bind(feature.news to newsConsumer)
    }

    /**
     * The when over sealed UiEvent is exhaustive, so a new event type will not compile until
     * mapped. Back maps to no wish: a ringing call is only left by answering or declining it.
     */
    private class UiEventTransformer : ((UiEvent) -> IncomingCallFeature.Wish?) {
        override fun invoke(event: UiEvent): IncomingCallFeature.Wish? =
            when (event) {
                is UiEvent.AnswerCall -> IncomingCallFeature.Wish.AnswerCall
                is UiEvent.DeclineCall -> IncomingCallFeature.Wish.DeclineCall
                is UiEvent.GoToPermissionSettingDialogOkClicked -> IncomingCallFeature.Wish.OpenSettings
                is UiEvent.BackPressed -> null
            }
    }

    private class ViewModelTransformer :
        ((IncomingCallFeature.State) -> ViewModel) {
        override fun invoke(state: IncomingCallFeature.State): ViewModel {
            // The view shows nothing from the state, so every state yields the same ViewModel.
            return ViewModel(true)
        }
    }
}
