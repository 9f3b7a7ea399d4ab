/*
 * Binds the chat tab feature to its view while the lifecycle is between start and stop. UI events
 * flow into the feature, each feature state becomes a view model, and feature news passes straight
 * to the news consumer.
 */
package ru.welratec.magerya.app.bottomnavhost.chattab.mvi

import androidx.lifecycle.Lifecycle

import com.badoo.binder.Binder
import com.badoo.binder.using
import com.badoo.mvicore.android.lifecycle.StartStopBinderLifecycle

import io.reactivex.ObservableSource
import io.reactivex.functions.Consumer

import ru.mellevia.core.ui.BindingsBase
import ru.welratec.magerya.app.bottomnavhost.chattab.ChatTabFeature

class Bindings(lifecycleOwner: Lifecycle, private val feature: ChatTabFeature) :
    BindingsBase<ViewModel, UiEvent, ChatTabFeature.News>() {

    private val binder = Binder(StartStopBinderLifecycle(lifecycleOwner))

    override fun setup(
        viewModelConsumer: Consumer<ViewModel>,
        uiEventsObservableSource: ObservableSource<UiEvent>,
        newsConsumer: Consumer<ChatTabFeature.News>
    ) {

        // UiEvent has no subclasses, so every event reaches the else branch and is mapped to null.
        binder.bind(uiEventsObservableSource using feature) {
            when (it) {
                else -> null
            }
        }

        binder.bind(feature using viewModelConsumer) {
            // The state is ignored, so every emission gives the same view model.
            ViewModel(stub = true)
        }

        binder.bind(feature.news to newsConsumer)
    }
}
