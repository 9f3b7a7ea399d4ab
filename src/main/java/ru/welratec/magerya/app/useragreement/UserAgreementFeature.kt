/*
 * Shows a document by turning the link in the view's param into a local PDF URI, and can also hand
 * that same link to the system download service. At startup the bootstrapper sends one LoadPdf
 * action. The actor asks FileManager for the file and turns each result into an effect. The
 * reducer keeps the URI and a loading state in State, and the news publisher turns network errors
 * into BaseNews. LoadFile follows a separate path: it hands the link to DownloadManager and leaves
 * State unchanged.
 */
package ru.welratec.magerya.app.useragreement

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Environment
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.util.UUID
import ru.mellevia.core.ext.observeOnMainThread
import ru.mellevia.core.server.base.RequestResult
import ru.mellevia.core.ui.BaseFeature
import ru.mellevia.core.unclassifiedcommonmodels.dataprocessing.DataLoadingOperation
import ru.mellevia.core.unclassifiedcommonmodels.dataprocessing.OperationState
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorEvent
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorRouter
import ru.welratec.magerya.common.data.managers.CommonResultManager
import ru.welratec.magerya.common.data.managers.FileManager
import ru.welratec.magerya.common.util.CommonUtils

class UserAgreementFeature(
    coordinatorRouter: CoordinatorRouter,
    context: Context,
    param: UserAgreementView.Param,
    fileManager: FileManager,
    commonResultManager: CommonResultManager,
) : BaseFeature<
        UserAgreementFeature.Wish,
        UserAgreementFeature.Action,
        UserAgreementFeature.Effect,
        UserAgreementFeature.State,
        UserAgreementFeature.News>(
    initialState = State(),
    bootstrapper = BootstrapperImpl(
        param, commonResultManager
    ),
    wishToAction = { wish -> Action.Execute(wish) },
    actor = ActorImpl(
        context, coordinatorRouter, fileManager, param
    ),
    reducer = ReducerImpl(),
    postProcessor = PostProcessorImpl(param),
    newsPublisher = NewsPublisherImpl(context),
) {

    // pdfFilePath stays null until a PdfLoaded effect arrives, and it is not cleared on a later
    // error, so an earlier URI survives a failed reload.
    data class State(
        val pdfFilePath: Uri? = null,
        val dataOp: DataLoadingOperation = DataLoadingOperation.Idle,
    )

    sealed class Wish

    sealed class Action {
        data class Execute(val wish: Wish) : Action()
        data class LoadPdf(val fileUrl: String) : Action()
        data object LoadFile : Action()
    }

    sealed class Effect {
        data object PdfLoading : Effect()
        data object PdfLoadingIOError : Effect()
        /**
         * Carries the request error so the news publisher can build a user-facing message; the IO
         * variant has no payload and so produces no news.
         */
        data class PdfLoadingError(val throwable: RequestResult.Error) : Effect()
        data object FileLoadingStarted : Effect()
        data class PdfLoaded(val filePath: Uri) : Effect()

        data object EventSend : Effect()
    }

    sealed class News {
        data class Base(val news: BaseFeature.BaseNews) : News()
    }

    sealed class Events : CoordinatorEvent()

    class BootstrapperImpl(
        private val param: UserAgreementView.Param,
        private val commonResultManager: CommonResultManager,
    ) : () -> Observable<out Action> {
        /**
         * Merging a one-item list emits a single LoadPdf for param.link and then completes, so the
         * PDF is requested exactly once per bootstrap.
         */
        override fun invoke(): Observable<Action> {
            return Observable.merge(
                listOf(Observable.just<Action>(Action.LoadPdf(param.link)))
            ).observeOnMainThread()
        }
    }

    class ActorImpl(
        private val context: Context,
        private val coordinatorRouter: CoordinatorRouter,
        private val fileManager: FileManager,
        private val param: UserAgreementView.Param,
    ) : (State, Action) -> Observable<out Effect> {
        override fun invoke(state: State, action: Action): Observable<Effect> {
            return when (action) {
                is Action.Execute -> {
                    // With only an else branch, every Execute action yields an empty stream, so no
                    // wish changes State or news.
                    when {
                        else -> Observable.empty<Effect>()
                    }.subscribeOn(Schedulers.io())
                        .observeOnMainThread()
                }

                is Action.LoadPdf -> {
                    // Result mapping: Success becomes PdfLoaded(uri), IOError becomes
                    // PdfLoadingIOError, and NetworkError becomes PdfLoadingError carrying its
                    // result.
                    fileManager.getDecPdfUriWithoutUrl(action.fileUrl)
                        .map {
                            when (it) {
                                is FileManager.FileLoadingResult.Success -> Effect.PdfLoaded(it.uri)
                                is FileManager.FileLoadingResult.IOError -> Effect.PdfLoadingIOError
                                is FileManager.FileLoadingResult.NetworkError -> Effect.PdfLoadingError(
                                    it.result
                                )
                            }
                        }
                        .startWith(Effect.PdfLoading)
                        .observeOnMainThread()
                }

                is Action.LoadFile -> {
                    Observable.fromCallable<Effect> {
                        // Read the document link
                        val url = param.link
                        // A random UUID serves as both the notification title and the file name,
                        // so repeated downloads never overwrite each other; no file extension is
                        // added.
                        val fileName = UUID.randomUUID().toString()

                        // Create the download request
                        val request = DownloadManager.Request(Uri.parse(url))
                        request.setTitle(fileName)

                        // Set the notification visibility and destination
                        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                        // The file goes to the shared public Downloads directory rather than app
                        // storage, so it stays on the device outside the app.
                        request.setDestinationInExternalPublicDir(
                            Environment.DIRECTORY_DOWNLOADS,
                            fileName
                        )

                        // Get the DownloadManager service
                        val downloadManager =
                            context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager?

                        // Enqueue the download
                        downloadManager?.enqueue(request)
                        // This effect is returned even when the service lookup gives null, because
                        // the safe call then skips the enqueue without failing.
                        Effect.FileLoadingStarted
                    }.subscribeOn(Schedulers.io())
                        .observeOnMainThread()
                }
            }
        }
    }

    class PostProcessorImpl(
        private val param: UserAgreementView.Param,
    ) : (Action, Effect, State) -> Action? {
        override fun invoke(action: Action, effect: Effect, state: State): Action? {
            // Returning null for every input means no effect ever triggers a follow-up action.
            return null
        }
    }

    class ReducerImpl : (State, Effect) -> State {
        override fun invoke(state: State, effect: Effect): State {
            // Both error effects map to NETWORK_ERROR, so the UI cannot tell a local IO failure
            // from a network failure by dataOp alone. EventSend and FileLoadingStarted return an
            // unchanged copy.
            return when (effect) {
                is Effect.EventSend -> state.copy()
                is Effect.PdfLoading -> state.copy(
                    dataOp = DataLoadingOperation.LoadingData(OperationState.PROGRESS)
                )

                is Effect.PdfLoaded -> state.copy(
                    pdfFilePath = effect.filePath,
                    dataOp = DataLoadingOperation.Idle
                )

                is Effect.PdfLoadingError -> state.copy(
                    dataOp = DataLoadingOperation.LoadingData(
                        OperationState.NETWORK_ERROR
                    )
                )

                is Effect.PdfLoadingIOError -> state.copy(
                    dataOp = DataLoadingOperation.LoadingData(
                        OperationState.NETWORK_ERROR
                    )
                )

                is Effect.FileLoadingStarted -> state.copy()
            }
        }
    }

    class NewsPublisherImpl(
        val context: Context
    ) : (Action, Effect, State) -> News? {
        override fun invoke(action: Action, effect: Effect, state: State): News? {
            // Only PdfLoadingError can produce news, and IO errors stay silent.
            return when (effect) {
                is Effect.PdfLoadingError -> {
                    // When processError returns null, let yields null, so no news is published for
                    // that error.
                    val error: BaseFeature.BaseNews? = CommonUtils.processError(context, effect.throwable)
                    error?.let { News.Base(it) }
                }

                else -> null
            }
        }
    }
}
