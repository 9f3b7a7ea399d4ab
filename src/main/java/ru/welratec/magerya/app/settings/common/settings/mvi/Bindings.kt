/*
 * Connects a settings screen to SettingsFeature through a lifecycle-scoped Binder. Clicks from the
 * view arrive as UiEvent values and are mapped one-to-one to feature wishes. The feature's state
 * stream is turned into ViewModel values for the view, and one-off news is forwarded unchanged.
 * All three connections share one binder, so they open and close together with the given
 * lifecycle.
 */
package ru.welratec.magerya.app.settings.common.settings.mvi

import android.content.Context
import androidx.lifecycle.Lifecycle
import com.badoo.binder.Binder
import com.badoo.binder.using
import com.badoo.mvicore.android.lifecycle.StartStopBinderLifecycle
import io.reactivex.ObservableSource
import io.reactivex.functions.Consumer
import ru.mellevia.core.ui.BindingsBase
import ru.welratec.magerya.app.settings.common.settings.SettingsFeature

class Bindings(
    lifecycleOwner: Lifecycle,
    private val feature: SettingsFeature,
    private val context: Context
) : BindingsBase<ViewModel, UiEvent, SettingsFeature.News>() {

    /**
     * Binder connections are live only between ON_START and ON_STOP, and are reconnected on each
     * later start.
     */
    private val binder = Binder(StartStopBinderLifecycle(lifecycleOwner))

    override fun setup(
        viewModelConsumer: Consumer<ViewModel>,
        uiEventsObservableSource: ObservableSource<UiEvent>,
        newsConsumer: Consumer<SettingsFeature.News>
    ) {

        // UI to feature
        binder.bind(uiEventsObservableSource to feature using UiEventTransformer())

        // Feature to UI
        binder.bind(feature to viewModelConsumer using ViewModelTransformer())

        // Feature to UI (news)
        binder.bind(feature.news to newsConsumer)
    }

    private class UiEventTransformer : (UiEvent) -> SettingsFeature.Wish {
        /**
         * The when is exhaustive over the sealed UiEvent, so a new event type won't compile until
         * it maps to a wish here.
         */
        override fun invoke(event: UiEvent): SettingsFeature.Wish = when (event) {
            is UiEvent.OpenAccountClicked -> SettingsFeature.Wish.OpenAccountClicked
            is UiEvent.OpenAboutClinicClicked -> SettingsFeature.Wish.OpenAboutClinicClicked
            is UiEvent.OpenAboutAppClicked -> SettingsFeature.Wish.OpenAboutAppClicked
            is UiEvent.OpenLegalInfoClicked -> SettingsFeature.Wish.OpenLegalInfoClicked
            is UiEvent.CloseClicked -> SettingsFeature.Wish.Close
        }
    }

    private class ViewModelTransformer : (SettingsFeature.State) -> ViewModel {
        override fun invoke(state: SettingsFeature.State): ViewModel {
            return ViewModel(stub = true)
        }
    }
}
