/*
 * Connects the news-details screen to its feature for the start–stop lifecycle. UI events become
 * feature wishes, and each feature state is mapped to a ViewModel for the view. The feature's news
 * stream goes straight to the news consumer. The two private transformers hold the mapping rules,
 * one for each direction.
 */
package ru.welratec.magerya.app.home.common.newsdetails.mvi

import android.content.Context
import androidx.lifecycle.Lifecycle
import com.badoo.binder.Binder
import com.badoo.binder.using
import com.badoo.mvicore.android.lifecycle.StartStopBinderLifecycle
import io.reactivex.ObservableSource
import io.reactivex.functions.Consumer
import ru.mellevia.core.ui.BindingsBase
import ru.welratec.magerya.app.home.common.newsdetails.NewsDetailsFeature
import ru.welratec.magerya.app.home.common.newsdetails.NewsDetailsView

class Bindings(
    lifecycleOwner: Lifecycle,
    private val feature: NewsDetailsFeature,
    private val context: Context,
    private val param: NewsDetailsView.Param,
) : BindingsBase<ViewModel, UiEvent, NewsDetailsFeature.News>() {

    /**
     * StartStopBinderLifecycle keeps these connections active only between the owner's onStart and
     * onStop, so no wishes or renders flow while the screen is stopped.
     */
    private val binder = Binder(StartStopBinderLifecycle(lifecycleOwner))

    override fun setup(
        viewModelConsumer: Consumer<ViewModel>,
        uiEventsObservableSource: ObservableSource<UiEvent>,
        newsConsumer: Consumer<NewsDetailsFeature.News>
    ) {
        binder.bind(uiEventsObservableSource to feature using UiEventTransformer())
        binder.bind(feature to viewModelConsumer using ViewModelTransformer(context, param))
        binder.bind(feature.news to newsConsumer)
    }

    private class UiEventTransformer : (UiEvent) -> NewsDetailsFeature.Wish {
        /**
         * The when is exhaustive over the sealed UiEvent, so adding an event fails to compile
         * until it is mapped to a wish here.
         */
        override fun invoke(event: UiEvent): NewsDetailsFeature.Wish = when (event) {
            is UiEvent.CloseClicked -> NewsDetailsFeature.Wish.Close
        }
    }


    private class ViewModelTransformer(
        private val context: Context,
        private val param: NewsDetailsView.Param,
    ) : (NewsDetailsFeature.State) -> ViewModel {
        /**
         * The loader is visible exactly while state.dataOp reports an operation in progress; the
         * news value is passed through unchanged.
         */
        override fun invoke(state: NewsDetailsFeature.State): ViewModel = ViewModel(
            isMainLoaderVisible = state.dataOp.isInProgress(),
            news = state.news,
        )
    }
}
