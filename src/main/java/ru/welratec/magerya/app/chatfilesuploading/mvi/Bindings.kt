/*
 * Connects the upload screen's view to ChatFilesUploadingFeature through a Binder tied to the
 * lifecycle's start and stop. UiEventTransformer turns UI events into wishes for the feature.
 * ViewModelTransformer reduces each feature state to a single progress percentage for the view.
 * News passes to the news consumer unchanged.
 */
package ru.welratec.magerya.app.chatfilesuploading.mvi

import android.content.Context
import androidx.lifecycle.Lifecycle
import com.badoo.binder.Binder
import com.badoo.binder.using
import com.badoo.mvicore.android.lifecycle.StartStopBinderLifecycle
import io.reactivex.ObservableSource
import io.reactivex.functions.Consumer
import ru.mellevia.core.ui.BindingsBase
import ru.welratec.magerya.app.chatfilesuploading.ChatFilesUploadingFeature
import ru.welratec.magerya.common.data.interactors.ChatInteractor

@Suppress("EXPERIMENTAL_API_USAGE")
class Bindings(
    lifecycleOwner: Lifecycle,
    private val feature: ChatFilesUploadingFeature,
    private val context : Context
) : BindingsBase<ViewModel, UiEvent, ChatFilesUploadingFeature.News>() {

    /**
     * StartStopBinderLifecycle connects these bindings on start and disconnects them on stop, so
     * nothing flows between the view and the feature while stopped.
     */
    private val binder = Binder(StartStopBinderLifecycle(lifecycleOwner))

    override fun setup(
        viewModelConsumer: Consumer<ViewModel>,
        uiEventsObservableSource: ObservableSource<UiEvent>,
        newsConsumer: Consumer<ChatFilesUploadingFeature.News>
    ) {
        binder.bind(uiEventsObservableSource to feature using UiEventTransformer())
        binder.bind(feature to  viewModelConsumer using ViewModelTransformer(context))
        binder.bind(feature.news to  newsConsumer)
    }

    private class UiEventTransformer : (UiEvent) -> ChatFilesUploadingFeature.Wish? {
        override fun invoke(event: UiEvent): ChatFilesUploadingFeature.Wish? = when (event) {
            is UiEvent.StopLoadingClicked -> ChatFilesUploadingFeature.Wish.StopLoading
        }
    }

    private class ViewModelTransformer(private val context: Context) : (ChatFilesUploadingFeature.State) -> ViewModel {
        /**
         * Maps the upload status to a value from 0 to 100. Both message-pushing states and
         * UploadingFinished give 100. ProgressChanged multiplies its fraction by 100 and truncates
         * it, so 0.427 becomes 42. A null status gives 0.
         */
        override fun invoke(state: ChatFilesUploadingFeature.State): ViewModel = ViewModel(
           uploadingProgress = when (state.filesUploadingProgress) {
               is ChatInteractor.FileUploadingStatus.MessagePushingFinished, ChatInteractor.FileUploadingStatus.MessagePushingStarted -> 100
               is ChatInteractor.FileUploadingStatus.ProgressChanged -> (state.filesUploadingProgress.percent * 100).toInt()
               is ChatInteractor.FileUploadingStatus.UploadingFinished -> 100
               null -> 0
           }
        )
    }

}
