/*
 * Connects the settings view to SettingsFlowFeature through an MVICore Binder. UI events become
 * wishes, each feature state becomes a ViewModel, and news passes to the news consumer unchanged.
 */
package ru.welratec.magerya.app.settings.mvi

import android.content.Context
import androidx.lifecycle.Lifecycle
import com.badoo.binder.Binder
import com.badoo.binder.using
import com.badoo.mvicore.android.lifecycle.StartStopBinderLifecycle
import io.reactivex.ObservableSource
import io.reactivex.functions.Consumer
import ru.mellevia.core.ui.BindingsBase
import ru.welratec.magerya.app.settings.SettingsFlowFeature

class Bindings(
    lifecycleOwner: androidx.lifecycle.Lifecycle,
    private val feature: SettingsFlowFeature,
    private val context: Context
) : BindingsBase<ViewModel, UiEvent, SettingsFlowFeature.News>() {

    /**
     * StartStopBinderLifecycle keeps these connections active only between the lifecycle's start
     * and stop events.
     */
    private val binder = Binder(StartStopBinderLifecycle(lifecycleOwner))

    override fun setup(
        viewModelConsumer: Consumer<ViewModel>,
        uiEventsObservableSource: ObservableSource<UiEvent>,
        newsConsumer: Consumer<SettingsFlowFeature.News>
    ) {
        binder.bind(uiEventsObservableSource to feature using UiEventTransformer())
        binder.bind(feature to viewModelConsumer using ViewModelTransformer())
        binder.bind(feature.news to newsConsumer)
    }

    private class ViewModelTransformer : (SettingsFlowFeature.State) -> ViewModel {
        override fun invoke(state: SettingsFlowFeature.State): ViewModel {
            // Every state, whatever its contents, yields a fresh empty ViewModel.
            return ViewModel()
        }
    }

    private class UiEventTransformer : (UiEvent) -> SettingsFlowFeature.Wish? {
        override fun invoke(event: UiEvent): SettingsFlowFeature.Wish? {
            // Returning null for every event means no event reaches the feature as a wish.
            return null
        }
    }
}
