/*
 * Connects the services screen to ServicesFeature through a Binder that follows the start and stop
 * of the given lifecycle. UI events become feature wishes, each feature state becomes a ViewModel
 * for the view, and news goes straight to the news consumer. Nothing is connected until setup is
 * called.
 */
package ru.welratec.magerya.app.home.common.services.mvi

import android.content.Context
import androidx.lifecycle.Lifecycle
import com.badoo.binder.Binder
import com.badoo.binder.lifecycle.Lifecycle as BinderLifecycle
import com.badoo.binder.using
import com.badoo.mvicore.android.lifecycle.StartStopBinderLifecycle
import io.reactivex.ObservableSource
import io.reactivex.functions.Consumer
import ru.mellevia.core.ui.BindingsBase
import ru.mellevia.core.ui.adapters.base.DiffItem
import ru.welratec.magerya.app.home.common.services.ServicesFeature
import ru.welratec.magerya.common.ui.delegates.LoadMoreFooterUIModel
import ru.welratec.magerya.ui.delegates.ServiceTypeUIModel
import ru.welratec.magerya.ui.delegates.ServiceUIModel
import ru.welratec.magerya.util.Utils

class Bindings(
    lifecycleOwner: Lifecycle,
    private val feature: ServicesFeature,
    private val context: Context
) : BindingsBase<ViewModel, UiEvent, ServicesFeature.News>() {

    /**
     * Connections on this binder are active only between start and stop of lifecycleOwner, so
     * nothing is delivered while the screen is stopped.
     */
    private val binder =
        Binder((StartStopBinderLifecycle(lifecycleOwner) as BinderLifecycle))

    override fun setup(
        viewModelConsumer: Consumer<ViewModel>,
        uiEventsObservableSource: ObservableSource<UiEvent>,
        newsConsumer: Consumer<ServicesFeature.News>
    ) {

        // Events that the transformer maps to null are dropped before they reach the feature.
        binder.bind(
            (uiEventsObservableSource to feature).using(
                UiEventTransformer()
            )
        )

        binder.bind(
            (feature to viewModelConsumer).using(
                ViewModelTransformer(context)
            )
        )

        binder.bind(
            feature.news to newsConsumer
        )
    }

    private class UiEventTransformer : (UiEvent) -> ServicesFeature.Wish? {
        /**
         * TypeClicked carries its typeId into SelectTypeItem, and the other events map to
         * parameterless wishes.
         */
        override fun invoke(event: UiEvent): ServicesFeature.Wish? {
            return when (event) {
                is UiEvent.RefreshData -> ServicesFeature.Wish.RefreshData
                is UiEvent.TypeClicked -> ServicesFeature.Wish.SelectTypeItem(event.typeId)
                is UiEvent.LoadNextPage -> ServicesFeature.Wish.LoadNextPage
                is UiEvent.SearchClicked -> ServicesFeature.Wish.SearchClicked
                else -> null
            }
        }

    }

    private class ViewModelTransformer(private val context: Context) :
        (ServicesFeature.State) -> ViewModel {
        /**
         * The main loader shows only during a load with no services listed yet. Once services are
         * present, a load shows pull-to-refresh instead. For example, isLoading with 3 services
         * gives a loader value of false and a pull-to-refresh value of true.
         */
        override fun invoke(state: ServicesFeature.State): ViewModel = ViewModel(
            services = if (state.services != null && state.services.isNotEmpty()) {
                mutableListOf<DiffItem>().apply {
                    // A price for which convertCurrency returns null is shown as an empty string,
                    // and the footer goes after every service item.
                    addAll(state.services.map { ServiceUIModel(it.serviceName, Utils.convertCurrency(it.price) ?: "") })
                    // Footer shows the next page is being loaded
                    if (state.dataOp.isNextPageLoading) add(LoadMoreFooterUIModel())
                }
            } else {
                emptyList<DiffItem>()
            },
            types = if (state.types.isEmpty()) {
                emptyList<DiffItem>()
            } else {
                mutableListOf<DiffItem>().apply {
                    addAll(
                        state.types.map {
                            // Only the type whose id equals currentType's id is marked selected;
                            // with no currentType, none is.
                            ServiceTypeUIModel(
                                it.id,
                                it.name,
                                state.currentType != null && state.currentType?.id == it.id)
                        })
                }
            },
            isMainLoaderVisible = state.dataOp.isLoading && (state.services.isNullOrEmpty()),
            isPullToRefreshVisible = state.dataOp.isRefreshing || (state.dataOp.isLoading && !state.services.isNullOrEmpty())
        )
    }
}
