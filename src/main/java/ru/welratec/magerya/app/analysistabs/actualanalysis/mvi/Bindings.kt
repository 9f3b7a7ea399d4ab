/*
 * Connects the actual-analysis screen to ActualAnalysisFeature through three binder connections.
 * UI events become feature wishes, each feature State becomes a ViewModel, and feature news reach
 * the view unchanged. setup must receive the view's consumers and event source before anything
 * flows. ViewModelTransformer turns the domain analysis records into list UI models and derives
 * the pull-to-refresh and empty-list flags.
 */
package ru.welratec.magerya.app.analysistabs.actualanalysis.mvi

import android.content.Context
import androidx.lifecycle.Lifecycle
import com.badoo.binder.Binder
import com.badoo.binder.using
import com.badoo.mvicore.android.lifecycle.StartStopBinderLifecycle
import io.reactivex.ObservableSource
import io.reactivex.functions.Consumer
import ru.mellevia.core.ui.BindingsBase
import ru.welratec.magerya.app.analysistabs.actualanalysis.ActualAnalysisFeature
import ru.welratec.magerya.app.analysistabs.actualanalysis.ActualAnalysisFeature.News
import ru.welratec.magerya.app.analysistabs.actualanalysis.ActualAnalysisFeature.State
import ru.welratec.magerya.common.util.DateFormatter
import ru.welratec.magerya.ui.delegates.analysis.ActualAnalysisUIModel
import ru.welratec.magerya.ui.delegates.analysis.AnalysisUIModel

class Bindings(
    lifecycleOwner: Lifecycle,
    private val feature: ActualAnalysisFeature,
    private val context: Context,
    private val dateFormatter: DateFormatter
) : BindingsBase<ViewModel, UiEvent, News>() {

    /**
     * Connections are made on start and disposed on stop, so no events, states or news flow while
     * the screen is stopped.
     */
    private val binder = Binder(StartStopBinderLifecycle(lifecycleOwner))

    override fun setup(
        viewModelConsumer: Consumer<ViewModel>,
        uiEventsObservableSource: ObservableSource<UiEvent>,
        newsConsumer: Consumer<News>
    ) {
        binder.bind(uiEventsObservableSource to feature using UiEventTransformer())
        // Every State emission is mapped to a complete new ViewModel.
        binder.bind(feature to viewModelConsumer using ViewModelTransformer(context, dateFormatter))
        binder.bind(feature.news to newsConsumer)
    }

    private class ViewModelTransformer(
        private val context: Context,
        private val dateFormatter: DateFormatter
    ) : Function1<State, ViewModel> {

        override fun invoke(state: State): ViewModel {
            // Each analysis record becomes one list item, and of its result entries only the names
            // are kept, as titles.
            val actualAnalysis = state.data.map { analysisModel ->
                ActualAnalysisUIModel(
                    id = analysisModel.id,
                    logo = analysisModel.doctor.image,
                    doctorName = analysisModel.doctor.fullName,
                    speciality = analysisModel.doctor.specialty,
                    onMetodologist = analysisModel.onMetodologist,
                    chatRoomId = analysisModel.chatRoomId,
                    analysis = analysisModel.analysisResults.map { analysisName ->
                        AnalysisUIModel(title = analysisName.name)
                    }
                )
            }

            // && binds tighter than ||, and a silent update never shows the indicator. For
            // example, loading with empty data gives false, while loading with two items gives
            // true.
            val isPullToRefreshVisible =
                state.dataOp.isRefreshing && !state.isSilentUpdate || (state.dataOp.isLoading
                        && state.data.isNotEmpty() && !state.isSilentUpdate)
            // True whenever data is empty, even while a first load is still running.
            val isEmptyDatasetVisible = state.data.isEmpty()

            return ViewModel(
                isPullToRefreshVisible = isPullToRefreshVisible,
                data = actualAnalysis,
                isEmptyDatasetVisible = isEmptyDatasetVisible,
                selectedPatientName = state.selectedPatient.fullName,
            )
        }
    }

    private class UiEventTransformer : Function1<UiEvent, ActualAnalysisFeature.Wish> {

        /**
         * The when must cover every subclass of the sealed UiEvent, so a new event will not
         * compile until it is mapped to a wish here.
         */
        override fun invoke(uiEvent: UiEvent): ActualAnalysisFeature.Wish =
            when (uiEvent) {
                UiEvent.RefreshData -> ActualAnalysisFeature.Wish.RefreshData
                is UiEvent.UploadAnalysisClicked -> ActualAnalysisFeature.Wish.UploadAnalysis(uiEvent.chatId)
                UiEvent.PatientSelectorClick -> ActualAnalysisFeature.Wish.PatientSelectorClick
            }
    }

}
