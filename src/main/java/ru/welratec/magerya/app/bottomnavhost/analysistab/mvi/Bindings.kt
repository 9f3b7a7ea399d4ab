/*
 * Connects the analysis tab's view to AnalysisTabFeature through one Binder whose connections
 * follow the start/stop lifecycle. setup wires three paths: UI events into the feature, feature
 * states out to the view, and the feature's news to the news consumer. No event maps to a wish and
 * every state gives the same ViewModel, so in practice only news carries data.
 */
package ru.welratec.magerya.app.bottomnavhost.analysistab.mvi

import androidx.lifecycle.Lifecycle

import com.badoo.binder.Binder
import com.badoo.binder.using
import com.badoo.mvicore.android.lifecycle.StartStopBinderLifecycle

import io.reactivex.ObservableSource
import io.reactivex.functions.Consumer

import ru.mellevia.core.ui.BindingsBase
import ru.welratec.magerya.app.bottomnavhost.analysistab.AnalysisTabFeature

class Bindings(lifecycleOwner: Lifecycle, private val feature: AnalysisTabFeature) :
    BindingsBase<ViewModel, UiEvent, AnalysisTabFeature.News>() {

    /**
     * Bindings connect when the lifecycle starts and disconnect when it stops, so no events or
     * states flow while the screen is stopped.
     */
    private val binder = Binder(StartStopBinderLifecycle(lifecycleOwner))

    override fun setup(
        viewModelConsumer: Consumer<ViewModel>,
        uiEventsObservableSource: ObservableSource<UiEvent>,
        newsConsumer: Consumer<AnalysisTabFeature.News>
    ) {

        // UiEvent has no subclasses, so every event maps to null and is dropped before reaching
        // the feature.
        binder.bind(uiEventsObservableSource using feature) {
            when (it) {
                else -> null
            }
        }

        binder.bind(feature using viewModelConsumer) {
            // The screen shows nothing from the feature's state.
            ViewModel(stub = true)
        }

        // News is forwarded as is, with no transformer, so every News the feature emits reaches
        // the consumer while the screen is started.
        binder.bind(feature.news to newsConsumer)
    }
}
