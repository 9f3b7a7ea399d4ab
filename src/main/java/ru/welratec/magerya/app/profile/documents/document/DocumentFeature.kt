/*
 * Runs a document screen. On start it loads the document's PDF into a local Uri and listens for
 * results from the "more" options dialog. Wishes and dialog results become actions, and the actor
 * turns each action into a stream of effects. The reducer changes state only for PDF-loading
 * effects. Every effect also passes through the post-processor, which turns a chosen dialog option
 * into a follow-up action, and the news publisher, which emits one-off events for the view. The
 * OPEN_MORE request code must match in both places: where the dialog is opened and where its
 * results are subscribed.
 */
package ru.welratec.magerya.app.profile.documents.document

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.net.Uri

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

import ru.mellevia.core.ext.getStrings
import ru.mellevia.core.ext.observeOnMainThread
import ru.mellevia.core.managers.AppFileManager
import ru.mellevia.core.server.base.RequestResult
import ru.mellevia.core.ui.BaseFeature
import ru.mellevia.core.unclassifiedcommonmodels.dataprocessing.DataLoadingOperation
import ru.mellevia.core.unclassifiedcommonmodels.dataprocessing.OperationState
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorEvent
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorRouter
import ru.welratec.magerya.R
import ru.welratec.magerya.common.app.choosedialog.DialogOption
import ru.welratec.magerya.common.data.managers.CommonResultManager
import ru.welratec.magerya.common.data.managers.FileManager
import ru.welratec.magerya.common.data.models.classes.ReturnResult
import ru.welratec.magerya.common.util.CommonUtils

/**
 * wishToAction sends DownloadFile straight to LoadFile and wraps every other wish in Execute, so
 * the actor's Execute branch for DownloadFile is reached only if something else builds that
 * action.
 */
class DocumentFeature(
    coordinatorRouter: CoordinatorRouter,
    context: Context,
    param: DocumentView.Param,
    fileManager: FileManager,
    commonResultManager: CommonResultManager,
    appFileManager: AppFileManager,
) : BaseFeature<DocumentFeature.Wish, DocumentFeature.Action, DocumentFeature.Effect, DocumentFeature.State, DocumentFeature.News>(
    initialState = State(),
    bootstrapper = BootstrapperImpl(param = param, commonResultManager = commonResultManager),
    actor = ActorImpl(
        context = context,
        coordinatorRouter = coordinatorRouter,
        fileManager = fileManager,
        param = param,
        appFileManager = appFileManager
    ),
    reducer = ReducerImpl(),
    postProcessor = PostProcessorImpl(param = param),
    newsPublisher = NewsPublisherImpl(context = context),
    wishToAction = {
        when (it) {
            is Wish.DownloadFile -> Action.LoadFile
            else -> Action.Execute(wish = it)
        }
    }
) {

    companion object {
        /**
         * The same key is passed with the OpenMore event and used to filter dialog results in the
         * bootstrapper, so a selection reaches this feature only while both sides use this value.
         */
        const val OPEN_MORE = "DocumentFeature.OPEN_MORE"
    }

    sealed class Wish {

        object MoreClick : Wish()

        object OpenSettings : Wish()

        object DownloadFile : Wish()

    }

    // LoadFile, ShareLink and CopyLink are not made by Execute: LoadFile comes from wishToAction
    // or the post-processor, and the other two come only from the post-processor.
    sealed class Action {

        data class LoadPdf(val fileUrl: String) : Action()

        data class ProcessChooseDialogResult(val result: ReturnResult<DialogOption>) : Action()

        object LoadFile : Action()

        object ShareLink : Action()

        object CopyLink : Action()

        data class Execute(val wish: Wish) : Action()

    }

    sealed class Effect {

        object PdfLoading : Effect()

        object FileLoadingStarted : Effect()

        data class PdfLoaded(val filePath: Uri) : Effect()

        data class PdfLoadingError(val throwable: RequestResult.Error) : Effect()

        object PdfLoadingIOError : Effect()

        data class MoreOptionTypeSelected(val type: ChooseMoreOptionType) : Effect()

        object MoreOptionTypeSelectionCancelled : Effect()

        object EventSend : Effect()

        object LinkCopied : Effect()

        object DownloadingStarted : Effect()

        object DownloadingDenied : Effect()

        object DownloadingShouldShowPermissionDialog : Effect()

    }

    // Seeds the feature with its startup actions and keeps a live subscription to dialog results
    // for the lifetime of the feature.
    internal class BootstrapperImpl(
        private val param: DocumentView.Param,
        private val commonResultManager: CommonResultManager
    ) : () -> Observable<Action> {

        override fun invoke(): Observable<Action> {
            // The LoadPdf action is emitted once right away, while the dialog-result stream stays
            // open, so options chosen at any later time still reach the actor.
            return Observable.merge(
                listOf(
                    Observable.just(Action.LoadPdf(fileUrl = param.document.url)),
                    commonResultManager.dialogOptionSelection.resultObservable(
                        requestCode = OPEN_MORE
                    ).map {
                        // Both Ok and Cancelled results are wrapped unchanged; the actor decides
                        // which effect each one becomes.
                        Action.ProcessChooseDialogResult(it)
                    }
                )
            ).observeOnMainThread()
        }

    }

    internal class ActorImpl(
        private val context: Context,
        private val coordinatorRouter: CoordinatorRouter,
        private val fileManager: FileManager,
        private val param: DocumentView.Param,
        private val appFileManager: AppFileManager,
    ) : Function2<State, Action, Observable<out Effect>> {

        /**
         * Side-effect handlers that send events or touch the clipboard run on the io scheduler and
         * then switch to the main thread. The load and download branches take their threading from
         * their managers and only observe on main.
         */
        override fun invoke(state: State, action: Action): Observable<out Effect> {
            return when (action) {
                is Action.Execute -> when (action.wish) {
                    // The dialog options are built here on each click, so their labels follow the
                    // current string resources.
                    Wish.MoreClick -> Observable.fromCallable {
                        coordinatorRouter.sendEvent(
                            Events.OpenMore(
                                requestCode = OPEN_MORE,
                                options = buildOpenMoreDialogOptions(context = context)
                            )
                        )
                        Effect.EventSend
                    }.subscribeOn(Schedulers.io()).observeOnMainThread()

                    Wish.OpenSettings -> Observable.fromCallable {
                        coordinatorRouter.sendEvent(Events.OpenSettings)
                        Effect.EventSend
                    }.subscribeOn(Schedulers.io()).observeOnMainThread()

                    Wish.DownloadFile ->
                        // Такого не может быть, мы перенаправляем это в другое wishToAction
                        Observable.empty<Effect>().subscribeOn(Schedulers.io()).observeOnMainThread()
                }

                is Action.LoadPdf -> fileManager.getDecPdfUriWithoutUrl(url = action.fileUrl).map {
                    // Each FileLoadingResult maps to one effect. Because of startWith, PdfLoading
                    // reaches the reducer before any result, so the state shows progress first.
                    when (it) {
                        is FileManager.FileLoadingResult.Success -> Effect.PdfLoaded(it.uri)
                        is FileManager.FileLoadingResult.IOError -> Effect.PdfLoadingIOError
                        is FileManager.FileLoadingResult.NetworkError -> Effect.PdfLoadingError(
                            it.result
                        )
                    }
                }.startWith(Effect.PdfLoading).observeOnMainThread()

                is Action.ProcessChooseDialogResult -> Observable.fromCallable {
                    when (action.result) {
                        is ReturnResult.Ok -> {
                            // valueOf throws for an id that is not an enum name. That error is
                            // logged and turned into null, so it is handled like a cancel: id
                            // "SHARE_LINK" gives MoreOptionTypeSelected(SHARE_LINK), while an
                            // unknown id gives MoreOptionTypeSelectionCancelled.
                            kotlin.runCatching {
                                ChooseMoreOptionType.valueOf(value = action.result.res.id)
                            }.onFailure {
                                it.printStackTrace()
                            }.getOrNull()?.let {
                                Effect.MoreOptionTypeSelected(type = it)
                            } ?: kotlin.run {
                                Effect.MoreOptionTypeSelectionCancelled
                            }
                        }

                        is ReturnResult.Cancelled -> Effect.MoreOptionTypeSelectionCancelled
                    }
                }.subscribeOn(Schedulers.io()).observeOnMainThread()

                Action.CopyLink -> Observable.fromCallable {
                    (context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?)?.let {
                        // The clip's label is the localized document_link string, and its text is
                        // the raw document URL from the param.
                        val clip = ClipData.newPlainText(
                            context.getStrings().get(R.string.document_link),
                            param.document.url
                        )
                        it.setPrimaryClip(clip)
                    }
                    // LinkCopied is emitted whether or not the clipboard service was obtained.
                    Effect.LinkCopied
                }.subscribeOn(Schedulers.io()).observeOnMainThread()

                // Starts a download of the document URL under the document's verboseFilename. Each
                // starting result is mapped to exactly one effect, and these effects reach the
                // view only as news.
                Action.LoadFile -> appFileManager.downloadFileViaDownloadManager(
                    fileUrl = param.document.url,
                    destinationFilename = param.document.verboseFilename
                ).flatMap {
                    when (it) {
                        AppFileManager.DownloadStartingResult.Started -> Observable.just(
                            Effect.DownloadingStarted
                        )

                        // DownloadingDenied becomes the denied-dialog news, while
                        // CanNotShowPermissionDialog becomes the rationale-dialog news.
                        AppFileManager.DownloadStartingResult.NotEnoughPermissions -> Observable.just(
                            Effect.DownloadingDenied
                        )

                        is AppFileManager.DownloadStartingResult.CanNotShowPermissionDialog -> Observable.just(
                            Effect.DownloadingShouldShowPermissionDialog
                        )
                    }
                }.observeOnMainThread()

                // The share sheet itself is handled by whatever coordinator receives
                // ShareDocumentLink; this feature only sends the URL.
                Action.ShareLink -> Observable.fromCallable {
                    coordinatorRouter.sendEvent(
                        event = Events.ShareDocumentLink(
                            url = param.document.url
                        )
                    )
                    Effect.EventSend
                }.subscribeOn(Schedulers.io()).observeOnMainThread()
            }
        }

        /**
         * Each option's id is an enum constant name, which lets ProcessChooseDialogResult map the
         * returned id back with valueOf. The order of this list is the order in which the options
         * are shown.
         */
        private fun buildOpenMoreDialogOptions(context: Context): List<DialogOption> {
            return listOf(
                DialogOption(
                    id = ChooseMoreOptionType.SAVE_DOCUMENT.name,
                    label = context.getStrings().get(R.string.save_document)
                ),
                DialogOption(
                    id = ChooseMoreOptionType.SHARE_LINK.name,
                    label = context.getStrings().get(R.string.share_link)
                ),
                DialogOption(
                    id = ChooseMoreOptionType.COPY_LINK.name,
                    label = context.getStrings().get(R.string.copy_link)
                ),
            )
        }

    }

    // Only the four PDF effects change state. Every other effect returns an equal copy and matters
    // only to the post-processor or the news publisher.
    internal class ReducerImpl : Function2<State, Effect, State> {

        override fun invoke(state: State, effect: Effect): State {
            return when (effect) {
                Effect.PdfLoading -> {
                    // Progress is recorded inside dataOp while pdfFilePath is left as is, so a
                    // previously loaded path survives a reload.
                    state.copy(
                        dataOp = DataLoadingOperation.LoadingData(
                            state = OperationState.PROGRESS
                        )
                    )
                }

                is Effect.PdfLoaded -> {
                    // Success stores the Uri and resets dataOp to Idle, the same value as the
                    // initial state.
                    state.copy(
                        pdfFilePath = effect.filePath,
                        dataOp = DataLoadingOperation.Idle
                    )
                }

                is Effect.PdfLoadingError -> {
                    state.copy(
                        dataOp = DataLoadingOperation.LoadingData(
                            state = OperationState.NETWORK_ERROR
                        )
                    )
                }

                // An IO failure shows the same NETWORK_ERROR state as a network failure; the two
                // cases differ only in the news they produce.
                Effect.PdfLoadingIOError -> {
                    state.copy(
                        dataOp = DataLoadingOperation.LoadingData(
                            state = OperationState.NETWORK_ERROR
                        )
                    )
                }

                Effect.FileLoadingStarted -> {
                    state.copy()
                }

                is Effect.MoreOptionTypeSelected -> {
                    state.copy()
                }

                Effect.MoreOptionTypeSelectionCancelled -> {
                    state.copy()
                }

                Effect.EventSend -> {
                    state.copy()
                }

                Effect.LinkCopied -> {
                    state.copy()
                }

                Effect.DownloadingStarted -> {
                    state.copy()
                }

                Effect.DownloadingDenied -> {
                    state.copy()
                }

                Effect.DownloadingShouldShowPermissionDialog -> {
                    state.copy()
                }
            }
        }

    }

    // Runs after each reduced effect and may return one follow-up action to feed back into the
    // actor.
    internal class PostProcessorImpl(private val param: DocumentView.Param) :
        Function3<Action, Effect, State, Action?> {

        /**
         * The choices map to actions as follows: SAVE_DOCUMENT gives LoadFile, the same action the
         * DownloadFile wish produces, SHARE_LINK gives ShareLink, and COPY_LINK gives CopyLink.
         * Every other effect yields null, meaning no follow-up.
         */
        override fun invoke(action: Action, effect: Effect, state: State): Action? {
            return when (effect) {
                is Effect.MoreOptionTypeSelected -> when (effect.type) {
                    ChooseMoreOptionType.SAVE_DOCUMENT -> Action.LoadFile
                    ChooseMoreOptionType.SHARE_LINK -> Action.ShareLink
                    ChooseMoreOptionType.COPY_LINK -> Action.CopyLink
                }

                else -> null
            }
        }

    }

    // pdfFilePath stays null until a PdfLoaded effect arrives, and dataOp starts as Idle.
    data class State(
        val pdfFilePath: Uri? = null,
        val dataOp: DataLoadingOperation = DataLoadingOperation.Idle
    )

    // Turns certain effects into one-off news for the view. State is not consulted, and effects
    // not listed here produce no news.
    class NewsPublisherImpl(val context: Context) :
        Function3<Action, Effect, State, News?> {

        override fun invoke(action: Action, effect: Effect, state: State): News? {
            return when (effect) {
                is Effect.PdfLoadingError -> {
                    // processError may return null for the given error, in which case no news is
                    // published for this network failure.
                    val error =
                        CommonUtils.processError(context = context, error = effect.throwable)
                    error?.let {
                        News.Base(
                            news = it
                        )
                    }
                }

                is Effect.PdfLoadingIOError -> News.PdfLoadingError

                Effect.LinkCopied -> News.LinkCopied

                Effect.FileLoadingStarted -> News.FileDownloadingStarted

                Effect.DownloadingShouldShowPermissionDialog -> News.ShouldShowDownloadingRationaleDialog

                Effect.DownloadingDenied -> News.ShouldShowDownloadingDeniedDialog

                else -> null
            }
        }

    }

    // Base carries a generic error message built from a network result, while the other cases are
    // specific prompts or notices for the view.
    sealed class News {
        data class Base(val news: BaseFeature.BaseNews) : News()

        object PdfLoadingError : News()

        object LinkCopied : News()

        object FileDownloadingStarted : News()

        object ShouldShowDownloadingRationaleDialog : News()

        object ShouldShowDownloadingDeniedDialog : News()
    }

    // Constant names double as DialogOption ids, so renaming a constant changes the id that is
    // sent out and the one parsed back, both together.
    enum class ChooseMoreOptionType {
        SAVE_DOCUMENT,
        SHARE_LINK,
        COPY_LINK
    }

    // These events are sent through the coordinator router from the actor; OpenMore carries the
    // request code its result must come back under.
    sealed class Events : CoordinatorEvent() {

        data class OpenMore(val requestCode: String, val options: List<DialogOption>) : Events()

        object OpenSettings : Events()

        data class ShareDocumentLink(val url: String) : Events()

    }
}
