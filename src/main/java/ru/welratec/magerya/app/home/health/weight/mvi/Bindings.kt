/*
 * Connects the weight screen to WeightFeature in both directions through one lifecycle-scoped
 * binder. UI events are mapped to feature wishes, and each feature state is rebuilt into a
 * ViewModel. News is forwarded to the view without changes.
 */
package ru.welratec.magerya.app.home.health.weight.mvi

import android.content.Context
import androidx.lifecycle.Lifecycle
import com.badoo.binder.Binder
import com.badoo.binder.using
import com.badoo.mvicore.android.lifecycle.StartStopBinderLifecycle
import com.github.mikephil.charting.data.Entry
import io.reactivex.ObservableSource
import io.reactivex.functions.Consumer
import ru.mellevia.core.ext.formattedStrings
import ru.mellevia.core.ui.BindingsBase
import ru.mellevia.core.ui.adapters.base.DiffItem
import ru.welratec.magerya.R
import ru.welratec.magerya.app.home.health.weight.WeightFeature
import ru.welratec.magerya.common.db.models.Weight
import ru.welratec.magerya.common.ui.delegates.LoadMoreFooterUIModel
import ru.welratec.magerya.common.util.DateUtils
import ru.welratec.magerya.ui.delegates.WeightUIModel

class Bindings(
    lifecycleOwner: Lifecycle,
    private val feature: WeightFeature,
    private val context: Context
) : BindingsBase<ViewModel, UiEvent, WeightFeature.News>() {


    /**
     * Bindings connect when the lifecycle starts and disconnect when it stops, so no events or
     * states flow while the screen is stopped.
     */
    private val binder = Binder(StartStopBinderLifecycle(lifecycleOwner))


    override fun setup(
        viewModelConsumer: Consumer<ViewModel>,
        uiEventsObservableSource: ObservableSource<UiEvent>,
        newsConsumer: Consumer<WeightFeature.News>
    ) {

        binder.bind(uiEventsObservableSource to feature using UiEventTransformer())
        binder.bind(feature to viewModelConsumer using ViewModelTransformer(context))
        binder.bind(feature.news to newsConsumer)
    }

    private class UiEventTransformer : (UiEvent) -> WeightFeature.Wish {

        /**
         * The when is exhaustive over the sealed UiEvent, so any new event will not compile until
         * it gets a wish here.
         */
        override fun invoke(event: UiEvent): WeightFeature.Wish = when (event) {
            UiEvent.RefreshData -> WeightFeature.Wish.RefreshData
            UiEvent.CloseClicked -> WeightFeature.Wish.Close
            UiEvent.AddWeightClicked -> WeightFeature.Wish.AddWeight
            UiEvent.LoadNextPage -> WeightFeature.Wish.LoadNextPage
        }

    }

    private class ViewModelTransformer(private val context: Context) :
            (WeightFeature.State) -> ViewModel {

        override fun invoke(state: WeightFeature.State): ViewModel {

            // Null or empty paged data yields an empty list, so the load-more footer is never
            // shown on its own.
            val weightedItems: List<DiffItem> = state.pagedWeightData?.takeIf { it.isNotEmpty() }?.let { data ->
                buildList {
                    addAll(data.map {
                        WeightUIModel(DateUtils.formatDate2(it.date), context.formattedStrings[R.string.weight_title]!!(it.value.toString()))
                    })

                    // The footer is appended after all weight rows, and only while the next page
                    // loads.
                    if (state.dataOp.isNextPageLoading) {
                        add(LoadMoreFooterUIModel())
                    }
                }
            } ?: emptyList()
            // The chart uses the full weightData rather than the paged list. List position is x,
            // the weight is y, and the numeric date is the label. For example, the third weight
            // becomes x = 2.
            val stats = state.weightData?.mapIndexed { index: Int, it: Weight ->
                Entry(
                    index.toFloat(),
                    it.value.toFloat(),
                    DateUtils.formatNumericDate(it.date)
                )
            } ?: emptyList()

            // && binds tighter than ||. While loading with no data, only the main loader shows.
            // While loading with existing data, pull-to-refresh shows instead.
            return ViewModel(
                isMainLoaderVisible = state.dataOp.isLoading && state.weightData.isNullOrEmpty(),
                isPullToRefreshVisible = state.dataOp.isRefreshing || state.dataOp.isLoading && !state.weightData.isNullOrEmpty(),
                data = weightedItems,
                weightStats = stats,
                currentWeight = state.pagedWeightData?.firstOrNull()
            )
        }
    }

}
