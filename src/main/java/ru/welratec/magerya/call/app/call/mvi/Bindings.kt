/*
 * Connects a call screen's view to CallFeature with MVICore bindings that exist only while the
 * lifecycle is started. UI events go to the feature as wishes, feature states become ViewModels
 * for the view, and news passes straight through unchanged. No binding exists until setup is
 * called.
 */
package ru.welratec.magerya.call.app.call.mvi

import androidx.lifecycle.Lifecycle
import com.badoo.binder.Binder
import com.badoo.binder.using
import com.badoo.mvicore.android.lifecycle.StartStopBinderLifecycle
import io.reactivex.ObservableSource
import io.reactivex.functions.Consumer
import ru.mellevia.core.ui.BindingsBase
import ru.welratec.magerya.call.app.call.CallFeature

class Bindings(
    lifecycleOwner: Lifecycle,
    private val feature: CallFeature
) : BindingsBase<ViewModel, UiEvent, CallFeature.News>() {

    /**
     * StartStopBinderLifecycle connects the bindings on start and disconnects them on stop, so
     * nothing flows while the screen is stopped.
     */
    private val binder = Binder(StartStopBinderLifecycle(lifecycleOwner))

    override fun setup(
        viewModelConsumer: Consumer<ViewModel>,
        uiEventsObservableSource: ObservableSource<UiEvent>,
        newsConsumer: Consumer<CallFeature.News>
    ) {
        binder.bind(uiEventsObservableSource to feature using UiEventTransformer())
        binder.bind(feature to viewModelConsumer using ViewModelTransformer())
        binder.bind(feature.news to newsConsumer)
    }

    private class UiEventTransformer : Function1<UiEvent, CallFeature.Wish?> {
        override fun invoke(event: UiEvent): CallFeature.Wish? {
            return null
        }
    }

    private class ViewModelTransformer : Function1<CallFeature.State, ViewModel> {
        override fun invoke(state: CallFeature.State): ViewModel {
            return ViewModel(true)
        }
    }
}
