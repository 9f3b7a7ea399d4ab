/*
 * Wires the appointments tab view to AppointmentsTabFeature through an MVICore binder that follows
 * the start and stop of the given lifecycle. UI events flow into the feature as wishes through
 * UiEventTransformer. Feature states flow out to the view as ViewModel instances through
 * ViewModelTransformer. News from the feature is passed to the news consumer unchanged.
 */
package ru.welratec.magerya.app.bottomnavhost.appointmentstab.mvi

import androidx.lifecycle.Lifecycle

import com.badoo.binder.Binder
import com.badoo.binder.using
import com.badoo.mvicore.android.lifecycle.StartStopBinderLifecycle

import io.reactivex.ObservableSource
import io.reactivex.functions.Consumer


import ru.mellevia.core.ui.BindingsBase
import ru.welratec.magerya.app.bottomnavhost.appointmentstab.AppointmentsTabFeature

class Bindings(
    lifecycleOwner: Lifecycle,
    private val feature: AppointmentsTabFeature,
) : BindingsBase<ViewModel, UiEvent, AppointmentsTabFeature.News>(
) {

    /**
     * StartStopBinderLifecycle connects the bindings on start and disconnects them on stop, so
     * nothing flows while the screen is stopped.
     */
    private val binder = Binder(StartStopBinderLifecycle(lifecycleOwner))

    override fun setup(
        viewModelConsumer: Consumer<ViewModel>,
        uiEventsObservableSource: ObservableSource<UiEvent>,
        newsConsumer: Consumer<AppointmentsTabFeature.News>
    ) {

        binder.apply {
            bind(uiEventsObservableSource to feature using UiEventTransformer())
            bind(feature to viewModelConsumer using ViewModelTransformer())
            bind(feature.news to newsConsumer)
        }
    }

    /**
     * Maps each UI event to a feature wish, and a null result means that event produces no wish.
     */
    private class UiEventTransformer : Function1<UiEvent, AppointmentsTabFeature.Wish?> {
        override fun invoke(uiEvent: UiEvent): AppointmentsTabFeature.Wish? {
            return when (uiEvent) {
                else -> null
            }
        }
    }

    /**
     * Builds the view model without reading any field of state, so every state yields the same
     * model with stub set to true.
     */
    private class ViewModelTransformer : Function1<AppointmentsTabFeature.State, ViewModel?> {
        override fun invoke(state: AppointmentsTabFeature.State): ViewModel {
            return ViewModel(
                stub = true
            )
        }
    }

}
