/*
 * Connects the drug onboarding feature to its screen through a binder. UI events go into the
 * feature as wishes after a transformer. Feature states reach the view as view models. News goes
 * straight to its consumer. All three connections are made in setup.
 */
package ru.welratec.magerya.app.drugonboarding.mvi

import android.content.Context
import androidx.lifecycle.Lifecycle
import com.badoo.binder.Binder
import com.badoo.binder.using
import com.badoo.mvicore.android.lifecycle.StartStopBinderLifecycle
import io.reactivex.ObservableSource
import io.reactivex.functions.Consumer
import ru.mellevia.core.ui.BindingsBase
import ru.welratec.magerya.app.drugonboarding.DrugOnboardingFeature

class Bindings(
    lifecycleOwner: Lifecycle,
    private val feature: DrugOnboardingFeature,
    private val context: Context
) : BindingsBase<ViewModel, UiEvent, DrugOnboardingFeature.News>() {

    /**
     * Tied to start and stop, so the bindings connect on each start and disconnect on each stop of
     * the lifecycle.
     */
    private val binder: Binder = Binder(StartStopBinderLifecycle(lifecycleOwner))

    override fun setup(
        viewModelConsumer: Consumer<ViewModel>,
        uiEventsObservableSource: ObservableSource<UiEvent>,
        newsConsumer: Consumer<DrugOnboardingFeature.News>
    ) {
        binder.bind(uiEventsObservableSource to feature using UiEventTransformer())
        binder.bind(feature to viewModelConsumer using ViewModelTransformer())
        // News needs no transformer, because the consumer takes the feature's own news type.
        binder.bind(feature.news to newsConsumer)
    }

    // No UI event is mapped to a wish yet.
    private class UiEventTransformer : (UiEvent) -> DrugOnboardingFeature.Wish? {
        override fun invoke(event: UiEvent): DrugOnboardingFeature.Wish? {
            return null
        }
    }

    private class ViewModelTransformer : (DrugOnboardingFeature.State) -> ViewModel {
        override fun invoke(state: DrugOnboardingFeature.State): ViewModel {
            return ViewModel(stub = true)
        }
    }
}
