/*
 * Connects HomeTabFeature to its view through an MVICore Binder. setup() wires three streams: UI
 * events become Wishes for the feature, feature states become ViewModels for the view, and News
 * passes straight to the news consumer. All connections follow the lifecycle passed to the
 * constructor.
 */
package ru.welratec.magerya.app.bottomnavhost.hometab.mvi

import androidx.lifecycle.Lifecycle

import com.badoo.binder.Binder
import com.badoo.binder.using
import com.badoo.mvicore.android.lifecycle.StartStopBinderLifecycle

import io.reactivex.ObservableSource
import io.reactivex.functions.Consumer

import ru.mellevia.core.ui.BindingsBase
import ru.welratec.magerya.app.bottomnavhost.hometab.HomeTabFeature
import ru.welratec.magerya.app.bottomnavhost.hometab.HomeTabFeature.News
import ru.welratec.magerya.app.bottomnavhost.hometab.HomeTabFeature.State
import ru.welratec.magerya.app.bottomnavhost.hometab.HomeTabFeature.Wish

class Bindings(
    lifecycleOwner: Lifecycle,
    private val feature: HomeTabFeature
) : BindingsBase<ViewModel, UiEvent, News>() {

    /**
     * StartStopBinderLifecycle keeps these bindings connected only while the lifecycle is started.
     * setup() therefore runs once, and the connections resume after each restart.
     */
    private val binder = Binder(
        StartStopBinderLifecycle(lifecycleOwner)
    )

    override fun setup(
        viewModelConsumer: Consumer<ViewModel>,
        uiEventsObservableSource: ObservableSource<UiEvent>,
        newsConsumer: Consumer<News>
    ) {
        binder.bind(
            (uiEventsObservableSource to feature) using UiEventTransformer()
        )
        binder.bind(
            (feature to viewModelConsumer) using ViewModelTransformer()
        )
        // News reaches the consumer unchanged, with no transformer between them.
        binder.bind(
            feature.news to newsConsumer
        )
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
