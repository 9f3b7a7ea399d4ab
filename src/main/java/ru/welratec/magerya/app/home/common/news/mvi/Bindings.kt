/*
 * Connects the news screen to NewsFeature through a binder tied to the lifecycle, so the
 * connections are active only between start and stop. UI events become wishes, each feature state
 * becomes a ViewModel, and news from the feature goes to the news consumer unchanged.
 */
package ru.welratec.magerya.app.home.common.news.mvi

import android.content.Context
import androidx.lifecycle.Lifecycle
import com.badoo.binder.Binder
import com.badoo.binder.using
import com.badoo.mvicore.android.lifecycle.StartStopBinderLifecycle
import io.reactivex.ObservableSource
import io.reactivex.functions.Consumer
import ru.mellevia.core.ui.BindingsBase
import ru.welratec.magerya.app.home.common.news.NewsFeature
import ru.welratec.magerya.app.home.common.news.NewsFeature.News
import ru.welratec.magerya.app.home.common.news.NewsFeature.State
import ru.welratec.magerya.app.home.common.news.NewsFeature.Wish
import ru.welratec.magerya.ui.delegates.NewsUIModel

class Bindings(
    lifecycleOwner: Lifecycle,
    private val feature: NewsFeature,
    private val context: Context
) : BindingsBase<ViewModel, UiEvent, News>() {

    private val binder = Binder(StartStopBinderLifecycle(lifecycleOwner))

    override fun setup(
        viewModelConsumer: Consumer<ViewModel>,
        uiEventsObservableSource: ObservableSource<UiEvent>,
        newsConsumer: Consumer<News>
    ) = binder.run {
        bind(uiEventsObservableSource to feature using UiEventTransformer())
        bind(feature to viewModelConsumer using ViewModelTransformer(context))
        bind(feature.news to newsConsumer)
    }

    private class UiEventTransformer : Function1<UiEvent, Wish> {
        override fun invoke(event: UiEvent) =
            when (event) {
                is UiEvent.NewsClicked -> Wish.OpenDetails(event.news)
                UiEvent.RefreshData -> Wish.RefreshData
                UiEvent.CloseClicked -> Wish.Close
            }
    }

    private class ViewModelTransformer(
        private val context: Context
    ) : Function1<State, ViewModel> {

        override fun invoke(state: State): ViewModel {
            // Null data becomes an empty list, so the view always gets a list to render.
            val data = state.data?.map {
                NewsUIModel(
                    it.id,
                    it.name,
                    it.image,
                    it.shortDescription
                )
            } ?: emptyList()

            // The full-screen loader shows only while loading with nothing to display, such as a
            // first load with null or empty data.
            val isMainLoaderVisible = state.dataOp.isLoading && state.data.isNullOrEmpty()

            // A refresh always shows the pull indicator. Otherwise a load over existing data shows
            // it too: loading with 3 items gives true, while loading with no items gives false
            // because the main loader covers that case.
            val isPullToRefreshVisible = if (!state.dataOp.isRefreshing) {
                state.dataOp.isLoading && !state.data.isNullOrEmpty()
            } else true

            return ViewModel(
                isMainLoaderVisible = isMainLoaderVisible,
                isPullToRefreshVisible = isPullToRefreshVisible,
                data = data
            )
        }
    }

}
