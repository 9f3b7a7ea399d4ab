/*
 * Wires the profile tab's view to ProfileTabFeature through an MVICore Binder. setup opens three
 * streams: UI events become feature wishes, feature state becomes a ViewModel, and feature news
 * goes straight to the news consumer. The Binder's connections follow the given lifecycle, so data
 * flows only between start and stop.
 */
package ru.welratec.magerya.app.bottomnavhost.profiletab.mvi

import androidx.lifecycle.Lifecycle

import com.badoo.binder.Binder
import com.badoo.binder.using
import com.badoo.mvicore.android.lifecycle.StartStopBinderLifecycle

import io.reactivex.ObservableSource
import io.reactivex.functions.Consumer

import ru.mellevia.core.ui.BindingsBase
import ru.welratec.magerya.app.bottomnavhost.profiletab.ProfileTabFeature

class Bindings(
    lifecycleOwner: Lifecycle,
    private val feature: ProfileTabFeature,
) :
    BindingsBase<ViewModel, UiEvent, ProfileTabFeature.News>() {

    /**
     * Connects the bindings on each lifecycle start and disposes them on stop, so nothing reaches
     * the view or feature while it is stopped.
     */
    private val binder: Binder = Binder(lifecycle = StartStopBinderLifecycle(lifecycleOwner))

    override fun setup(
        viewModelConsumer: Consumer<ViewModel>,
        uiEventsObservableSource: ObservableSource<UiEvent>,
        newsConsumer: Consumer<ProfileTabFeature.News>,
    ) {

        binder.apply {
            // UiEvents/Ui Actions to Feature Wishes
            bind(uiEventsObservableSource to feature using UiEventTransformer())

            // Feature state to view-model
            bind(feature to viewModelConsumer using ViewModelTransformer())

            // Feature news to news consumer
            bind(feature.news to newsConsumer)
        }
    }

    private class UiEventTransformer : (UiEvent) -> ProfileTabFeature.Wish? {
        override fun invoke(event: UiEvent): ProfileTabFeature.Wish? {
            return null
        }
    }

    /**
     * Maps every state to the same ViewModel, whatever the state holds.
     */
    private class ViewModelTransformer : (ProfileTabFeature.State) -> ViewModel {
        override fun invoke(state: ProfileTabFeature.State) = ViewModel(stub = true)
    }
}
