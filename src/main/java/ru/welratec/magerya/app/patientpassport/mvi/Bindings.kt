/*
 * Connects the patient-passport screen to PatientPassportFeature. UI events become Wishes for the
 * feature, each State becomes a ViewModel for the view, and News pass to the consumer unchanged.
 * All three links share one Binder, whose connections run only between lifecycle start and stop.
 */
package ru.welratec.magerya.app.patientpassport.mvi

import android.content.Context
import androidx.lifecycle.Lifecycle
import com.badoo.binder.Binder
import com.badoo.binder.using
import com.badoo.mvicore.android.lifecycle.StartStopBinderLifecycle
import io.reactivex.ObservableSource
import io.reactivex.functions.Consumer
import ru.mellevia.core.ui.BindingsBase
import ru.welratec.magerya.app.patientpassport.PatientPassportFeature
import ru.welratec.magerya.app.patientpassport.PatientPassportFeature.News
import ru.welratec.magerya.app.patientpassport.PatientPassportFeature.State
import ru.welratec.magerya.app.patientpassport.PatientPassportFeature.Wish

class Bindings(
    lifecycleOwner: Lifecycle,
    private val feature: PatientPassportFeature,
    private val context: Context
) : BindingsBase<ViewModel, UiEvent, News>() {

    /**
     * Connections made in setup stay idle until the lifecycle reaches start and are cut on stop,
     * so events emitted while stopped are not delivered.
     */
    private val binder = Binder(StartStopBinderLifecycle(lifecycleOwner))

    override fun setup(
        viewModelConsumer: Consumer<ViewModel>,
        uiEventsObservableSource: ObservableSource<UiEvent>,
        newsConsumer: Consumer<News>
    ) {

        binder.bind(uiEventsObservableSource to feature using UiEventTransformer())
        binder.bind(feature to viewModelConsumer using ViewModelTransformer())
        binder.bind(feature.news to newsConsumer)

    }

    private class ViewModelTransformer : (State) -> ViewModel {
        override fun invoke(state: State): ViewModel {
            // The state is never read, so every emission yields a fresh, empty ViewModel.
            return ViewModel()
        }
    }

    private class UiEventTransformer : (UiEvent) -> Wish {
        /**
         * The when is exhaustive over the sealed UiEvent, so adding an event subclass fails to
         * compile until it is mapped here.
         */
        override fun invoke(uiEvent: UiEvent): Wish =
            when (uiEvent) {

                is UiEvent.PassSeriesChanging -> Wish.ChangePassSeries(uiEvent.newValue)
                is UiEvent.PassNumberChanging -> Wish.ChangePassNumber(uiEvent.newValue)
                is UiEvent.PassGiveChanging -> Wish.ChangePassGive(uiEvent.newValue)
                is UiEvent.PassGiveCodeChanging -> Wish.ChangePassGiveCode(uiEvent.newValue)
                is UiEvent.PassCityChanging -> Wish.ChangePassCity(uiEvent.newValue)

                UiEvent.SaveClicked -> Wish.SaveClicked
                UiEvent.PassClicked -> Wish.PassClicked
            }
    }

}
