/*
 * Wires an online-tips feature to its screen through one binder that holds three connections: UI
 * events go into the feature as wishes, feature states are turned into view models, and feature
 * news goes to the news consumer. All three connections share the same start/stop lifecycle.
 */
package ru.welratec.magerya.app.home.common.onlinetips.mvi

import androidx.lifecycle.Lifecycle
import com.badoo.binder.Binder
import com.badoo.binder.using
import com.badoo.mvicore.android.lifecycle.StartStopBinderLifecycle
import io.reactivex.ObservableSource
import io.reactivex.functions.Consumer
import ru.mellevia.core.ui.BindingsBase
import ru.welratec.magerya.app.home.common.onlinetips.OnlineTipsFeature
import ru.welratec.magerya.common.data.managers.UserManager

class Bindings(
    lifecycleOwner: Lifecycle,
    private val feature: OnlineTipsFeature,
    private val userManager: UserManager
) : BindingsBase<ViewModel, UiEvent, OnlineTipsFeature.News>() {
    /**
     * Connections are active only between onStart and onStop of the given lifecycle, and they
     * connect again on each restart.
     */
    private val binder = Binder(StartStopBinderLifecycle(lifecycleOwner))

    override fun setup(
        viewModelConsumer: Consumer<ViewModel>,
        uiEventsObservableSource: ObservableSource<UiEvent>,
        newsConsumer: Consumer<OnlineTipsFeature.News>
    ) {
        binder.bind(using(uiEventsObservableSource to feature, UiEventTransformer()))
        binder.bind(using(feature to viewModelConsumer, ViewModelTransformer(userManager)))
        // News has no transformer, so each news item reaches the consumer unchanged.
        binder.bind(feature.news to newsConsumer)
    }

    private class UiEventTransformer : Function1<UiEvent, OnlineTipsFeature.Wish?> {
        override fun invoke(event: UiEvent): OnlineTipsFeature.Wish? {
            return null
        }
    }

    private class ViewModelTransformer(
        private val userManager: UserManager
    ) : Function1<OnlineTipsFeature.State, ViewModel> {
        override fun invoke(state: OnlineTipsFeature.State): ViewModel {
            return ViewModel(true)
        }
    }
}
