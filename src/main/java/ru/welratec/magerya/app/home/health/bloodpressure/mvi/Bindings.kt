/*
 * Connects the blood pressure screen to BloodPressureFeature in both directions. UI events become
 * feature wishes, and each feature state becomes a ViewModel for rendering. News passes to the
 * news consumer unchanged. All bindings share one binder tied to the start/stop lifecycle.
 */
package ru.welratec.magerya.app.home.health.bloodpressure.mvi

import android.content.Context
import androidx.lifecycle.Lifecycle
import com.badoo.binder.Binder
import com.badoo.binder.using
import com.badoo.mvicore.android.lifecycle.StartStopBinderLifecycle
import com.github.mikephil.charting.data.Entry
import io.reactivex.ObservableSource
import io.reactivex.functions.Consumer
import ru.mellevia.core.ui.BindingsBase
import ru.mellevia.core.ui.adapters.base.DiffItem
import ru.welratec.magerya.app.home.health.bloodpressure.BloodPressureFeature
import ru.welratec.magerya.app.home.health.bloodpressure.BloodPressureFeature.News
import ru.welratec.magerya.app.home.health.bloodpressure.BloodPressureFeature.State
import ru.welratec.magerya.app.home.health.bloodpressure.BloodPressureFeature.Wish
import ru.welratec.magerya.common.ui.delegates.LoadMoreFooterUIModel
import ru.welratec.magerya.common.util.DateUtils
import ru.welratec.magerya.ui.delegates.BloodPressureUIModel

class Bindings(lifecycleOwner: Lifecycle, private val feature: BloodPressureFeature, private val context: Context) :
    BindingsBase<ViewModel, UiEvent, News>() {

    /**
     * Binds when the given lifecycle starts and unbinds when it stops.
     */
    private val binder =
        Binder(StartStopBinderLifecycle(lifecycleOwner))

    override fun setup(
        viewModelConsumer: Consumer<ViewModel>,
        uiEventsObservableSource: ObservableSource<UiEvent>,
        newsConsumer: Consumer<News>
    ) {
        binder.run {
            bind(uiEventsObservableSource to feature using UiEventTransformer())
            bind(feature to viewModelConsumer using ViewModelTransformer(context))
            bind(feature.news to newsConsumer)
        }
    }

    /**
     * The when is exhaustive over the sealed UiEvent, so a new event will not compile until it
     * gets a Wish here.
     */
    private class UiEventTransformer : Function1<UiEvent, Wish> {
        override fun invoke(event: UiEvent): Wish =
            when (event) {
                UiEvent.RefreshData -> Wish.RefreshData
                UiEvent.CloseClicked -> Wish.Close
                UiEvent.AddBloodPressureClicked -> Wish.AddBloodPressure
                UiEvent.LoadNextPage -> Wish.LoadNextPage
            }
    }


    private class ViewModelTransformer(private val context: Context) : Function1<State, ViewModel> {
        override fun invoke(state: State): ViewModel {
            // Loading with null or empty data shows the full-screen loader, while refreshing, or
            // loading with for example 5 records already present, shows pull-to-refresh. The chart
            // uses the full bloodPressureData rather than the paged list: x is the record index, y
            // is its sys value, and the label is the formatted date. currentPressure is the first
            // paged record.
            return ViewModel(
                isMainLoaderVisible = state.dataOp.isLoading
                        && state.bloodPressureData.isNullOrEmpty(),
                isPullToRefreshVisible = state.dataOp.isRefreshing
                        || (state.dataOp.isLoading && state.bloodPressureData?.isNotEmpty() == true),
                data = state.pagedBloodPressureData.takeIf { it?.isNotEmpty() == true }?.run {
                    // The load-more footer is added only after a non-empty paged list, so a null
                    // or empty page gives an empty list even while the next page is loading.
                    buildList<DiffItem> {
                        addAll(this@run.map {
                            BloodPressureUIModel(it.date, it.shortDesc)
                        })
                        if (state.dataOp.isNextPageLoading)
                            add(
                                LoadMoreFooterUIModel()
                            )
                    }
                } ?: emptyList(),
                pressureStats = state.bloodPressureData?.mapIndexed { index, bloodPressure ->
                    Entry(index.toFloat(), bloodPressure.sys.toFloat(), DateUtils.formatNumericDate(bloodPressure.date))
                } ?: emptyList(),
                currentPressure = state.pagedBloodPressureData?.firstOrNull()
            )
        }
    }


}
