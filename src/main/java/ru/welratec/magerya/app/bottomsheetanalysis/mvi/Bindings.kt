/*
 * Wires the analysis bottom sheet to BottomSheetAnalysisFeature through one Binder: UI events
 * become wishes for the feature, each feature state becomes a ViewModel for the view, and news is
 * forwarded unchanged. Connections follow the lifecycle's start and stop.
 */
package ru.welratec.magerya.app.bottomsheetanalysis.mvi

import androidx.lifecycle.Lifecycle

import com.badoo.binder.Binder
import com.badoo.binder.using
import com.badoo.mvicore.android.lifecycle.StartStopBinderLifecycle

import io.reactivex.ObservableSource
import io.reactivex.functions.Consumer

import ru.mellevia.core.ui.BindingsBase
import ru.welratec.magerya.app.bottomsheetanalysis.BottomSheetAnalysisFeature
import ru.welratec.magerya.app.bottomsheetanalysis.BottomSheetAnalysisFeature.News
import ru.welratec.magerya.app.bottomsheetanalysis.BottomSheetAnalysisFeature.State
import ru.welratec.magerya.app.bottomsheetanalysis.BottomSheetAnalysisFeature.Wish
import ru.welratec.magerya.ui.delegates.analysis.AnalysisUIModel

class Bindings(lifecycleOwner: Lifecycle, private val feature: BottomSheetAnalysisFeature) : BindingsBase<ViewModel, UiEvent, News>() {

    /**
     * Connections open on start and close on stop, so a stopped view receives no states or news.
     */
    private val binder = Binder(StartStopBinderLifecycle(lifecycleOwner))

    /**
     * Each call adds three connections to the same binder.
     */
    override fun setup(viewModelConsumer: Consumer<ViewModel>, uiEventsObservableSource: ObservableSource<UiEvent>, newsConsumer: Consumer<News>) {

        binder.bind(uiEventsObservableSource to feature using UiEventTransformer())
        binder.bind(feature to viewModelConsumer using ViewModelTransformer())
        binder.bind(feature.news to newsConsumer)
    }

    private class UiEventTransformer : (UiEvent) -> Wish {
        override fun invoke(event: UiEvent): Wish {
            return when (event) {
                is UiEvent.UploadAnalysisClick -> Wish.UploadAnalysisClick
            }
        }
    }

    private class ViewModelTransformer : (State) -> ViewModel {
        /**
         * Null data becomes an empty list; each analysis keeps only its name, so its other fields
         * never reach the view.
         */
        override fun invoke(state: State): ViewModel = ViewModel(isLoad = state.isLoad, data = state
            .data
            ?.map { AnalysisUIModel(it.analysis.name) } ?: listOf()
        )
    }
}
