/*
 * Connects the about-app feature to its screen, with bindings tied to the lifecycle: UI events are
 * mapped to feature wishes, each feature state is mapped to a view model, and feature news is
 * passed unchanged to the news consumer.
 */
package ru.welratec.magerya.app.settings.common.aboutapp.mvi

import android.content.Context
import androidx.lifecycle.Lifecycle
import com.badoo.binder.Binder
import com.badoo.binder.using
import com.badoo.mvicore.android.lifecycle.StartStopBinderLifecycle
import io.reactivex.ObservableSource
import io.reactivex.functions.Consumer
import ru.mellevia.core.ui.BindingsBase
import ru.welratec.magerya.app.settings.common.aboutapp.AboutAppFeature

class Bindings(
    lifecycleOwner: Lifecycle,
    private val feature: AboutAppFeature,
    private val context: Context
) : BindingsBase<ViewModel, UiEvent, AboutAppFeature.News>() {

    /**
     * The start/stop binder lifecycle connects every binding on start and disconnects them on
     * stop, so nothing flows while the screen is stopped.
     */
    private val binder = Binder(StartStopBinderLifecycle(lifecycleOwner))

    override fun setup(
        viewModelConsumer: Consumer<ViewModel>,
        uiEventsObservableSource: ObservableSource<UiEvent>,
        newsConsumer: Consumer<AboutAppFeature.News>
    ) {
        binder.bind(
            (uiEventsObservableSource to feature) using UiEventTransformer()
        )
        binder.bind(
            (feature to viewModelConsumer) using ViewModelTransformer()
        )
        binder.bind(feature.news to newsConsumer)
    }

    private class ViewModelTransformer : Function1<AboutAppFeature.State, ViewModel> {
        /**
         * Only the app version is carried over, so any new state field needs a matching view model
         * field here.
         */
        override fun invoke(state: AboutAppFeature.State): ViewModel =
            ViewModel(
                appVersion = state.appVersion
            )
    }

    private class UiEventTransformer : Function1<UiEvent, AboutAppFeature.Wish> {
        /**
         * The when is exhaustive over the sealed UiEvent, so adding a new event fails to compile
         * until it gets a branch here.
         */
        override fun invoke(event: UiEvent): AboutAppFeature.Wish = when (event) {
            UiEvent.RatingClicked -> AboutAppFeature.Wish.RatingClicked
        }
    }

}
