/*
 * Connects the chat tabs feature to its view. The single refresh event becomes a RefreshData wish,
 * and each state becomes a ViewModel that picks which loading indicator to show. Feature news pass
 * straight to the news consumer. All bindings stay active only between the lifecycle's start and
 * stop events.
 */
package ru.welratec.magerya.app.chattabs.mvi

import android.content.Context
import androidx.lifecycle.Lifecycle
import com.badoo.binder.Binder
import com.badoo.binder.using
import com.badoo.mvicore.android.lifecycle.StartStopBinderLifecycle
import io.reactivex.ObservableSource
import io.reactivex.functions.Consumer
import ru.mellevia.core.ui.BindingsBase
import ru.welratec.magerya.app.chattabs.ChatTabsFeature
import ru.welratec.magerya.app.chattabs.ChatTabsFeature.News
import ru.welratec.magerya.app.chattabs.ChatTabsFeature.State
import ru.welratec.magerya.app.chattabs.ChatTabsFeature.Wish

class Bindings(lifecycleOwner: Lifecycle,
               private val feature: ChatTabsFeature,
               private val context: Context
)
    : BindingsBase<ViewModel, UiEvent, News>() {

    private val binder: Binder = Binder(StartStopBinderLifecycle(lifecycleOwner))

    override fun setup(viewModelConsumer: Consumer<ViewModel>, uiEventsObservableSource: ObservableSource<UiEvent>, newsConsumer: Consumer<News>) {
        binder.bind(uiEventsObservableSource to feature using UiEventTransformer())
        binder.bind(feature to viewModelConsumer using ViewModelTransformer(context))
        binder.bind(feature.news to newsConsumer)
    }

    private class UiEventTransformer : Function1<UiEvent, Wish> {
        override fun invoke(event: UiEvent): Wish =
                when (event) {
                    UiEvent.RefreshData -> Wish.RefreshData
                }
    }

    private class ViewModelTransformer(private val context: Context) : Function1<State, ViewModel> {
        /**
         * No indicator shows during a silent update. The main loader shows only while loading with
         * no chats yet. Pull-to-refresh shows during a refresh, or during a load when chats
         * already exist. Because && binds tighter than ||, the check reads as (refreshing and not
         * silent) or (loading and has chats and not silent). Example: loading with 3 chats and not
         * silent gives main loader false and pull-to-refresh true. The same load with null chats
         * gives main loader true and pull-to-refresh false.
         */
        override fun invoke(state: State): ViewModel =
                ViewModel(
                        isMainLoaderVisible = state.dataOp.isLoading &&
                                state.chats.isNullOrEmpty() &&
                                !state.isSilentUpdate,
                        isPullToRefreshVisible = state.dataOp.isRefreshing &&
                                !state.isSilentUpdate ||
                                state.dataOp.isLoading &&
                                !state.chats.isNullOrEmpty() &&
                                !state.isSilentUpdate,
                        chats = state.chats
                )
    }
}
