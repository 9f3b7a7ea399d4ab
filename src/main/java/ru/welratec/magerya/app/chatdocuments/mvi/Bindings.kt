/*
 * Connects the chat documents screen to its feature. UI events become feature wishes, each feature
 * state becomes a view model, and feature news goes to the news consumer unchanged. The binder is
 * tied to the lifecycle's start and stop, so the connections are live only while the screen is
 * started. Nothing flows until setup has been called with the screen's consumers and event source.
 */
package ru.welratec.magerya.app.chatdocuments.mvi

import android.content.Context
import androidx.lifecycle.Lifecycle
import com.badoo.binder.Binder
import com.badoo.binder.using
import com.badoo.mvicore.android.lifecycle.StartStopBinderLifecycle
import io.reactivex.ObservableSource
import io.reactivex.functions.Consumer
import ru.mellevia.core.ui.BindingsBase
import ru.welratec.magerya.app.chatdocuments.ChatDocumentsFeature
import ru.welratec.magerya.common.ui.delegates.LoadMoreFooterUIModel
import ru.welratec.magerya.common.util.CommonUtils
import ru.welratec.magerya.common.util.DateUtils
import ru.welratec.magerya.ui.delegates.DocumentUIModel

class Bindings(
    lifecycleOwner: Lifecycle,
    private val feature: ChatDocumentsFeature,
    private val context: Context
) : BindingsBase<ViewModel, UiEvent, ChatDocumentsFeature.News>() {

    private val binder = Binder(StartStopBinderLifecycle(lifecycleOwner))

    override fun setup(
        viewModelConsumer: Consumer<ViewModel>,
        uiEventsObservableSource: ObservableSource<UiEvent>,
        newsConsumer: Consumer<ChatDocumentsFeature.News>
    ) {
        // Each UI event is converted to a wish before it reaches the feature. State and news are
        // bound in the same call, so all three connections share one lifecycle.
        binder.bind(uiEventsObservableSource to feature using UiEventTransformer())
        binder.bind(feature to viewModelConsumer using ViewModelTransformer(context))
        binder.bind(feature.news to newsConsumer)
    }

    /**
     * A tap becomes an open request carrying only the document's id; the page request maps one to
     * one.
     */
    private class UiEventTransformer : (UiEvent) -> ChatDocumentsFeature.Wish {
        override fun invoke(uiEvent: UiEvent): ChatDocumentsFeature.Wish =
            when (uiEvent) {
                is UiEvent.ItemClicked -> ChatDocumentsFeature.Wish.OpenDocument(uiEvent.model.id)
                UiEvent.LoadNextPage -> ChatDocumentsFeature.Wish.LoadNextPage
            }
    }

    private class ViewModelTransformer(
        private val context: Context
    ) : (ChatDocumentsFeature.State) -> ViewModel {

        override fun invoke(state: ChatDocumentsFeature.State): ViewModel {
            return with(state) {
                // The main loader shows only during a load with no rows yet, for example loading
                // with data null or empty. A reload over existing rows keeps the rows on screen
                // and hides it.
                ViewModel(
                    data = data
                        ?.takeIf { it.isNotEmpty() }
                        ?.run {
                            buildList {
                                addAll(
                                    data.map { item ->
                                        DocumentUIModel(
                                            id = item.id,
                                            fileName = item.verboseFilename,
                                            fileSize = CommonUtils.formatFileSize(context, item.fileSize),
                                            date = DateUtils.formatDate5(item.date)
                                        )
                                    }
                                )

                                // The footer is added after every document row, so it always sits
                                // last.
                                if (dataOp.isNextPageLoading)
                                    add(LoadMoreFooterUIModel())
                            }
                        }
                        ?: emptyList(),
                    isMainLoaderVisible = (dataOp.isLoading && data.isNullOrEmpty())
                )
            }
        }
    }
}
