/*
 * Uploads one chat message together with its media files and reports the outcome to the
 * coordinator as a finish event carrying the request code. The bootstrapper issues CreateMsg. The
 * actor streams upload statuses from ChatInteractor, and the reducer keeps the latest one. The
 * post-processor turns an upload error or a finished message push into a Finish action, which the
 * actor forwards to the router. A StopLoading wish fires a subject held by the actor to end the
 * upload stream, then reports a cancelled result.
 */
package ru.welratec.magerya.app.chatfilesuploading

import android.content.Context
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import ru.mellevia.core.ext.mapResult
import ru.mellevia.core.ext.observeOnMainThread
import ru.mellevia.core.server.base.RequestResult
import ru.mellevia.core.ui.BaseFeature
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorEvent
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorRouter
import ru.welratec.magerya.common.data.interactors.ChatInteractor
import ru.welratec.magerya.common.data.models.classes.ReturnResult
import ru.welratec.magerya.common.util.CommonUtils

/**
 * The same param reaches both the actor and the post-processor, so every finish event carries
 * param.requestCode.
 */
class ChatFilesUploadingFeature(
    coordinatorRouter: CoordinatorRouter,
    context: Context,
    param: ChatFilesUploadingView.Param,
    chatInteractor: ChatInteractor
) : BaseFeature<ChatFilesUploadingFeature.Wish, ChatFilesUploadingFeature.Action, ChatFilesUploadingFeature.Effect, ChatFilesUploadingFeature.State, ChatFilesUploadingFeature.News>(
    initialState = State(),
    bootstrapper = ChatFilesUploadingFeature.BootstrapperImpl(),
    wishToAction = Action::Execute,
    actor = ChatFilesUploadingFeature.ActorImpl(
        coordinatorRouter = coordinatorRouter,
        chatInteractor = chatInteractor,
        param = param
    ),
    reducer = ChatFilesUploadingFeature.ReducerImpl(),
    postProcessor = ChatFilesUploadingFeature.PostProcessorImpl(param),
    newsPublisher = ChatFilesUploadingFeature.NewsPublisherImpl(context)
) {

    /**
     * filesUploadingProgress stays null until the first progress effect arrives; after that it
     * always holds the most recent status.
     */
    data class State(
        val filesUploadingProgress: ChatInteractor.FileUploadingStatus? = null
    )

    sealed class Wish {

        data object StopLoading : Wish()

    }

    sealed class Action {

        data class Execute(val wish: ChatFilesUploadingFeature.Wish) : Action()

        data object CreateMsg : Action()

        data class Finish(val result: ReturnResult<Unit>) : Action()

    }

    sealed class Effect {

        data class FilesUploadingProgressChanged(val progress: ChatInteractor.FileUploadingStatus) : Effect()

        data class FilesUploadingError(val throwable: RequestResult.Error) : Effect()

        data object EventSend : Effect()

    }

    sealed class News {

        data class Base(val news: BaseFeature.BaseNews) : News()

    }

    sealed class Events : CoordinatorEvent() {

        data class Finish(val result: ReturnResult<Unit>) : Events()

    }

    /**
     * Emits exactly one CreateMsg on the main thread, so each feature instance starts the upload
     * once; the merge covers a single-element list.
     */
    class BootstrapperImpl : () -> Observable<out Action> {

        override fun invoke(): Observable<out Action> {

            return Observable
                .merge(
                    listOf(
                        Observable.just(Action.CreateMsg)
                    )
                )
                .observeOnMainThread()

        }

    }

    class ActorImpl(
        private val coordinatorRouter: CoordinatorRouter,
        private val chatInteractor: ChatInteractor,
        private val param: ChatFilesUploadingView.Param
    ) : (State, ChatFilesUploadingFeature.Action) -> Observable<out ChatFilesUploadingFeature.Effect> {

        // Emits to cut off the ongoing upload when loading is stopped
        private val interruptUploadDataSignal = PublishSubject.create<Unit>()

        override fun invoke(state: State, action: Action): Observable<out Effect> {

            return when (action) {

                is Action.Execute -> {

                    when (action.wish) {

                        is Wish.StopLoading -> {

                            // Signalling first makes the takeUntil in the CreateMsg branch
                            // complete the upload stream, so later statuses no longer reach the
                            // reducer or post-processor.
                            interruptUploadDataSignal.onNext(Unit)

                            Observable
                                .fromCallable {

                                    // Reports Cancelled directly from here, without going through
                                    // Finish; the router call runs on the io scheduler, and
                                    // EventSend comes back on the main thread.
                                    coordinatorRouter.sendEvent(Events.Finish(ReturnResult.Cancelled(param.requestCode)))

                                    (Effect.EventSend)

                                }
                                .subscribeOn(Schedulers.io())
                                .observeOnMainThread()

                        }

                    }

                }

                is Action.CreateMsg -> {

                    // The upload stream stays open across several progress effects until it
                    // completes or interruptUploadDataSignal emits; mapResult turns each status
                    // into a progress effect and each error into an error effect.
                    chatInteractor
                        .createChatMsgWithFiles(param.chatId, param.message, param.medias)
                        .takeUntil(interruptUploadDataSignal)
                        .mapResult(
                            { Effect.FilesUploadingProgressChanged(it) },
                            { Effect.FilesUploadingError(it) }
                        )
                        .observeOnMainThread()

                }

                is Action.Finish -> {

                    // Reached only through the post-processor and carries its Ok or Cancelled
                    // result; the EventSend effect leaves the state unchanged.
                    Observable
                        .fromCallable {

                            coordinatorRouter.sendEvent(Events.Finish(action.result))

                            (Effect.EventSend)

                        }
                        .subscribeOn(Schedulers.io())
                        .observeOnMainThread()

                }

            }

        }

    }

    class ReducerImpl : (State, Effect) -> State {

        override fun invoke(state: State, effect: Effect): State {

            return when (effect) {

                is Effect.FilesUploadingProgressChanged -> {

                    state.copy(
                        filesUploadingProgress = effect.progress
                    )

                }

                is Effect.FilesUploadingError -> {

                    // Errors change no state; the post-processor and the news publisher react to
                    // them instead.
                    state.copy()

                }

                is Effect.EventSend -> {

                    state.copy()

                }

            }

        }

    }

    class PostProcessorImpl(
        private val param: ChatFilesUploadingView.Param
    ) : (ChatFilesUploadingFeature.Action, ChatFilesUploadingFeature.Effect, ChatFilesUploadingFeature.State) -> ChatFilesUploadingFeature.Action? {

        override fun invoke(action: ChatFilesUploadingFeature.Action, effect: ChatFilesUploadingFeature.Effect, state: ChatFilesUploadingFeature.State): ChatFilesUploadingFeature.Action? {

            return when {

                // An upload error ends the feature with the same Cancelled result as a user stop,
                // so the caller cannot tell the two apart by the result alone.
                effect is Effect.FilesUploadingError -> Action.Finish(ReturnResult.Cancelled(param.requestCode))

                // Only the MessagePushingFinished status produces Ok; every other progress status
                // falls through to null, so no follow-up action is started.
                effect is Effect.FilesUploadingProgressChanged && effect.progress is ChatInteractor.FileUploadingStatus.MessagePushingFinished -> {

                    Action.Finish(ReturnResult.Ok(param.requestCode, Unit))

                }

                else -> null

            }

        }

    }

    class NewsPublisherImpl(val context: Context) : (ChatFilesUploadingFeature.Action, ChatFilesUploadingFeature.Effect, ChatFilesUploadingFeature.State) -> News? {

        override fun invoke(action: ChatFilesUploadingFeature.Action, effect: ChatFilesUploadingFeature.Effect, state: ChatFilesUploadingFeature.State): ChatFilesUploadingFeature.News? {

            return when {

                effect is Effect.FilesUploadingError -> {

                    // processError may return null, in which case no news is published for this
                    // error.
                    CommonUtils.processError(context, effect.throwable)?.let { News.Base(news = it) }

                }

                else -> null

            }

        }

    }

}
