/*
 * Wires the onboarding screen to the feature. UI events go in as wishes, feature state comes out
 * as view models, and news passes straight to the news consumer. The Binder keeps these
 * connections open only between start and stop of the given lifecycle, so setup must run before
 * any event can reach the feature.
 */
package ru.welratec.magerya.app.loginflow.onboarding.mvi

import android.content.Context
import androidx.lifecycle.Lifecycle
import com.badoo.binder.Binder
import com.badoo.binder.using
import com.badoo.mvicore.android.lifecycle.StartStopBinderLifecycle
import io.reactivex.ObservableSource
import io.reactivex.functions.Consumer
import ru.mellevia.core.ui.BindingsBase
import ru.welratec.magerya.app.loginflow.onboarding.OnboardingFeature

class Bindings(
    lifecycleOwner: Lifecycle,
    private val feature: OnboardingFeature,
    private val context: Context
):
    BindingsBase<ViewModel, UiEvent, OnboardingFeature.News>() {

    private val binder = Binder(StartStopBinderLifecycle(lifecycleOwner))
    override fun setup(
        viewModelConsumer: Consumer<ViewModel>,
        uiEventsObservableSource: ObservableSource<UiEvent>,
        newsConsumer: Consumer<OnboardingFeature.News>
    ){

        // Each UI event becomes the matching wish before the feature sees it.
        binder.bind(uiEventsObservableSource to feature using UiEventTransformer())
        binder.bind(feature to viewModelConsumer using ViewModelTransformer())
        binder.bind(feature.news to newsConsumer)

    }

    private class UiEventTransformer : (UiEvent) -> OnboardingFeature.Wish{
        override fun invoke(event: UiEvent): OnboardingFeature.Wish =
            when(event){
                is UiEvent.OpenLoginClicked -> {
                    OnboardingFeature.Wish.OpenLoginClicked
                }

            }
    }


    private class ViewModelTransformer:
        (OnboardingFeature.State) -> ViewModel{
        /**
         * Ignores the state and always yields ViewModel(stub = true).
         */
        override fun invoke(state: OnboardingFeature.State): ViewModel {
           return ViewModel(
               stub= true
           )
        }

    }

}
