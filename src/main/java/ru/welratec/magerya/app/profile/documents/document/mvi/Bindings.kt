/*
 * Wires the document screen to DocumentFeature: UI events become feature wishes, each feature
 * state becomes a ViewModel for the view, and news passes through unchanged. setup makes all three
 * bindings on one binder, so they connect and disconnect together.
 */
package ru.welratec.magerya.app.profile.documents.document.mvi

import androidx.lifecycle.Lifecycle
import com.badoo.binder.Binder
import com.badoo.binder.using
import com.badoo.mvicore.android.lifecycle.StartStopBinderLifecycle
import io.reactivex.ObservableSource
import io.reactivex.functions.Consumer
import ru.mellevia.core.ui.BindingsBase
import ru.welratec.magerya.app.profile.documents.document.DocumentFeature

class Bindings(lifecycleOwner: Lifecycle, private val feature: DocumentFeature):
    BindingsBase<ViewModel, UiEvent, DocumentFeature.News>() {

    /**
     * Bindings are connected on start and disconnected on stop of the given lifecycle.
     */
    private val binder = Binder(StartStopBinderLifecycle(lifecycleOwner))

    override fun setup(
        viewModelConsumer: Consumer<ViewModel>,
        uiEventsObservableSource: ObservableSource<UiEvent>,
        newsConsumer: Consumer<DocumentFeature.News>) {

        binder.bind(uiEventsObservableSource to feature using UiEventTransformer())
        binder.bind(feature to viewModelConsumer using ViewModelTransformer())
        binder.bind(feature.news to newsConsumer)
    }

    private class UiEventTransformer: (UiEvent)-> DocumentFeature.Wish {
        /**
         * The when is exhaustive over the sealed UiEvent, so a new event will not compile until it
         * gets a wish here.
         */
        override fun invoke(event: UiEvent): DocumentFeature.Wish =
            when (event) {
                UiEvent.MoreClicked -> DocumentFeature.Wish.MoreClick
                UiEvent.RationaleDownloadDialogOkClicked -> DocumentFeature.Wish.DownloadFile
                UiEvent.GoToPermissionSettingDialogOkClicked -> DocumentFeature.Wish.OpenSettings
            }
    }

    private class ViewModelTransformer: (DocumentFeature.State)-> ViewModel {
        /**
         * A null file path stays null, and the loader shows only while the data operation is
         * loading.
         */
        override fun invoke(state: DocumentFeature.State): ViewModel =
            ViewModel(
                pdfFilePath = state.pdfFilePath?.toString(),
                isMainLoaderVisible = state.dataOp.isLoading
            )
    }
}
