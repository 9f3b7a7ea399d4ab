/*
 * Connects a search-service screen to SearchServiceFeature. UI events become feature wishes, and
 * each feature state becomes a ViewModel for the view. News is passed straight through. All three
 * bindings share one Binder tied to the given lifecycle, so they run only between start and stop.
 */
package ru.welratec.magerya.app.home.common.services.searchservice.mvi

import android.content.Context
import androidx.lifecycle.Lifecycle
import com.badoo.binder.Binder
import com.badoo.binder.using
import com.badoo.mvicore.android.lifecycle.StartStopBinderLifecycle
import io.reactivex.ObservableSource
import io.reactivex.functions.Consumer
import ru.mellevia.core.ui.BindingsBase
import ru.welratec.magerya.app.home.common.services.searchservice.SearchServiceFeature
import ru.welratec.magerya.common.ui.delegates.LoadMoreFooterUIModel
import ru.welratec.magerya.ui.delegates.ServiceUIModel
import ru.welratec.magerya.util.Utils
import ru.mellevia.core.ui.adapters.base.DiffItem

class Bindings(
    lifecycleOwner: Lifecycle,
    private val feature: SearchServiceFeature,
    private val context: Context
) : BindingsBase<ViewModel, UiEvent, SearchServiceFeature.News>() {

    /**
     * Bindings made in setup connect when lifecycleOwner starts and disconnect when it stops.
     */
    private val binder = Binder(StartStopBinderLifecycle(lifecycleOwner))

    override fun setup(
        viewModelConsumer: Consumer<ViewModel>,
        uiEventsObservableSource: ObservableSource<UiEvent>,
        newsConsumer: Consumer<SearchServiceFeature.News>
    ) {
        // The when below covers every UiEvent subtype, so each event maps to a non-null wish.
        binder.bind(uiEventsObservableSource to feature using UiEventTransformer())
        binder.bind(feature to viewModelConsumer using ViewModelTransformer(context))
        binder.bind(feature.news to newsConsumer)
    }

    private class UiEventTransformer : (UiEvent) -> SearchServiceFeature.Wish? {
        override fun invoke(event: UiEvent): SearchServiceFeature.Wish? =
            when (event) {
                is UiEvent.RefreshData -> SearchServiceFeature.Wish.RefreshData
                is UiEvent.LoadNextPage -> SearchServiceFeature.Wish.LoadNextPage
                is UiEvent.SearchTextChanging -> SearchServiceFeature.Wish.SearchTextChanging(event.text)
                is UiEvent.ExecuteSearch -> SearchServiceFeature.Wish.ExecuteSearch
            }
    }

    private class ViewModelTransformer(
        private val context: Context
    ) : (SearchServiceFeature.State) -> ViewModel {
        /**
         * With no rows, loading shows the main loader. With rows, loading or refreshing shows
         * pull-to-refresh instead. For example, isLoading with 3 rows gives main loader false and
         * pull-to-refresh true.
         */
        override fun invoke(state: SearchServiceFeature.State) = ViewModel(
            isMainLoaderVisible = state.dataOp.isLoading && state.data.orEmpty().isEmpty(),
            isPullToRefreshVisible = state.dataOp.isRefreshing || (state.dataOp.isLoading && state.data.orEmpty().isNotEmpty()),
            services = mutableListOf<DiffItem>().apply {
                // Null or empty data gives an empty services list, and the footer only follows at
                // least one row.
                state.data?.let { data ->
                    if (data.isNotEmpty()) {
                        addAll(data.map {
                            // The price shows as an empty string when convertCurrency returns
                            // null.
                            ServiceUIModel(
                                it.serviceName,
                                Utils.convertCurrency(it.price).orEmpty()
                            )
                        })
                        if (state.dataOp.isNextPageLoading) {
                            add(LoadMoreFooterUIModel())
                        }
                    }
                }
            }.toList(),
            searchText = state.searchText,
            // only a loaded (non-null) but empty dataset counts as empty
            isEmptyDatasetVisible = state.dataOp.isIdle && state.data?.isEmpty() == true
        )
    }
}
