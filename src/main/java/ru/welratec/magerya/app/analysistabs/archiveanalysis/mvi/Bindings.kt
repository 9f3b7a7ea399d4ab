/*
 * Connects the screen's UI events, rendered state and one-off news to the archive analysis feature
 * through an MVICore binder. setup wires three streams: UI events become wishes fed to the
 * feature, each feature state is rebuilt into a flat list of display items plus visibility flags
 * for the view, and news passes straight through.
 */
package ru.welratec.magerya.app.analysistabs.archiveanalysis.mvi

import android.content.Context
import androidx.lifecycle.Lifecycle
import com.badoo.binder.Binder
import com.badoo.binder.using
import com.badoo.mvicore.android.lifecycle.StartStopBinderLifecycle
import io.reactivex.ObservableSource
import io.reactivex.functions.Consumer
import ru.mellevia.core.ui.BindingsBase
import ru.mellevia.core.ui.adapters.base.DiffItem
import ru.welratec.magerya.app.analysistabs.archiveanalysis.ArchiveAnalysisFeature
import ru.welratec.magerya.app.analysistabs.archiveanalysis.ArchiveAnalysisFeature.News
import ru.welratec.magerya.app.analysistabs.archiveanalysis.ArchiveAnalysisFeature.State
import ru.welratec.magerya.app.analysistabs.archiveanalysis.ArchiveAnalysisFeature.Wish
import ru.welratec.magerya.common.util.DateFormatter
import ru.welratec.magerya.common.util.DateUtils
import ru.welratec.magerya.ui.delegates.analysis.AnalysisResultUIModel
import ru.welratec.magerya.ui.delegates.analysis.OtherAnalysesUIModel
import ru.welratec.magerya.ui.delegates.analysis.ArchiveAnalysisUIModel

class Bindings(
    lifecycleOwner: Lifecycle,
    private val feature: ArchiveAnalysisFeature,
    private val context: Context,
    private val dateFormatter: DateFormatter
) : BindingsBase<ViewModel, UiEvent, News>() {

    /**
     * StartStopBinderLifecycle connects the bindings on start and disconnects them on stop, so
     * nothing flows while the screen is stopped.
     */
    private val binder = Binder(StartStopBinderLifecycle(lifecycleOwner))

    override fun setup(
        viewModelConsumer: Consumer<ViewModel>,
        uiEventsObservableSource: ObservableSource<UiEvent>,
        newsConsumer: Consumer<News>
    ) {
        binder.bind(uiEventsObservableSource to feature using UiEventTransformer())
        binder.bind(feature to viewModelConsumer using ViewModelTransformer(context, dateFormatter))
        // News needs no transformer because the consumer takes the feature's News type directly.
        binder.bind(feature.news to newsConsumer)
    }

    private class UiEventTransformer : Function1<UiEvent, Wish> {
        /**
         * The when is exhaustive over the sealed UiEvent, so adding an event type fails to compile
         * until it is mapped to a Wish here.
         */
        override operator fun invoke(event: UiEvent): Wish =
            when (event) {
                is UiEvent.ExpandAnalysisClicked -> Wish.ExpandAnalysis(event.id)
                UiEvent.RefreshData -> Wish.RefreshData
                UiEvent.PatientSelectorClick -> Wish.PatientSelectorClick
            }
    }

    private class ViewModelTransformer(
        private val context: Context,
        private val dateFormatter: DateFormatter
    ) : Function1<State, ViewModel> {
        override operator fun invoke(state: State): ViewModel {
            val archiveAnalysis2UIModelList = mutableListOf<DiffItem>()

            // Other analyses collapse into one item placed before every main analysis, and it is
            // added only when that list has entries.
            if (!state.otherAnalyzes.isNullOrEmpty()) archiveAnalysis2UIModelList.add(
                OtherAnalysesUIModel(
                    state.otherAnalyzes.map {
                        // A null name or value becomes an empty string, and the value and unit are
                        // joined by a space, so value 5.2 with unit "mg" gives "5.2 mg".
                        AnalysisResultUIModel(
                            it.name ?: "",
                            "${it.value ?: ""} ${it.unit}"
                        )
                    },
                    false
                )
            );
            // Each main analysis becomes one item; a missing start or added date becomes an empty
            // string, and the last argument is true only when results is non-null.
            state.mainAnalyzes?.let {
                archiveAnalysis2UIModelList += it.map { item ->
                    ArchiveAnalysisUIModel(
                        item.id,
                        item.doctor.image,
                        item.doctor.fullName,
                        item.doctor.specialty,
                        item.startTime?.let { DateUtils.formatShortNumericDate(it) } ?: "",
                        item.analysisAddedDate?.let { DateUtils.formatShortNumericDate(it) } ?: "",
                        item.results?.map { res ->
                            AnalysisResultUIModel(
                                res.name ?: "",
                                "${res.value ?: ""} ${res.unit}"
                            )
                        },
                        item.results != null
                    )
                }
            }

            // The refresh indicator shows during a non-silent refresh, or during a non-silent load
            // once main analyses exist, so loading with an empty list shows no spinner; the empty
            // placeholder needs both lists null or empty.
            return ViewModel(
                isPullToRefreshVisible = (state.dataOp.isRefreshing && !state.isSilentUpdate) ||
                        (state.dataOp.isLoading && !state.mainAnalyzes.isNullOrEmpty() && !state.isSilentUpdate),
                data = archiveAnalysis2UIModelList,
                isEmptyDatasetVisible = state.mainAnalyzes.isNullOrEmpty() && state.otherAnalyzes.isNullOrEmpty(),
                selectedPatientName = state.selectedPatient.fullName
                )
        }
    }
}
