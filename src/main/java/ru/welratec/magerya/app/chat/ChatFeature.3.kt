package ru.welratec.magerya.app.chat

import android.content.Context
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.util.Locale
import ru.mellevia.core.ext.asResult
import ru.mellevia.core.ext.getStrings
import ru.mellevia.core.ext.mapResult
import ru.mellevia.core.ext.observeOnMainThread
import ru.mellevia.core.managers.GalleryManager
import ru.mellevia.core.ui.BaseFeature
import ru.mellevia.core.unclassifiedcommonmodels.dataprocessing.DataProcessingEffect
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorRouter
import ru.mellevia.core.util.validation.ValidationResult
import ru.welratec.magerya.cameracapture.app.cameraflow.CameraFlowResult
import ru.welratec.magerya.common.app.choosedialog.DialogOption
import ru.welratec.magerya.common.data.interactors.ChatInteractor
import ru.welratec.magerya.common.data.models.classes.ChatMessageModel
import ru.welratec.magerya.common.data.models.classes.ReturnResult
import ru.welratec.magerya.common.data.models.enums.ChooseMediaType
import ru.welratec.magerya.common.data.models.enums.InformAction
import ru.welratec.magerya.data.managers.SocketHelper

class ChatFeature(
    context: Context,
    coordinatorRouter: CoordinatorRouter,
    sendEventHandler: SendEventHandler<Events>,
    param: ChatView.Param,
    chatInteractor: ChatInteractor,
    galleryManager: GalleryManager,
    socketHelper: SocketHelper,
    resourcesProvider: ResourcesProvider
) : BaseFeature<ChatFeature.Wish, ChatFeature.Action, ChatFeature.Effect, ChatFeature.State, ChatFeature.News>(
    News.CompositeNews(
        News.TransmittedNews(sendEventHandler, Events::class.java),
        News.SimpleNews(coordinatorRouter, DataProcessingResultFlow::class)
    ),
    State(),
    ActorImpl(
        context = context,
        coordinatorRouter = coordinatorRouter,
        param = param,
        chatInteractor = chatInteractor,
        galleryManager = galleryManager,
        socketHelper = socketHelper,
        interruptLoadDataSignal = PublishSubject.create()
    ),
    ReducerImpl(resourcesProvider)
) {
    companion object {
        /**
         * Each request code is prefixed with the class name, so results routed back by these
         * strings cannot collide with codes from other features.
         */
        private val ADD_MEDIA_REQUEST_CODE: String = ChatFeature::class.java.name + ".ADD_MEDIA_REQUEST_CODE"
        private val OPEN_CAMERA_REQUEST_CODE: String = ChatFeature::class.java.name + ".OPEN_CAMERA_REQUEST_CODE"
        private val CHAT_MESSAGE_CREATING_REQUEST_CODE: String = ChatFeature::class.java.name + ".CHAT_MESSAGE_CREATING_REQUEST_CODE"
        private val OPEN_ANALYSIS_REQUEST_CODE: String = ChatFeature::class.java.name + ".OPEN_ANALYSIS_REQUEST_CODE"
    }

    // Turns each incoming Action into the Observable of Effects that it produces.
    class ActorImpl(
        private val context: Context,
        private val coordinatorRouter: CoordinatorRouter,
        private val param: ChatView.Param,
        private val chatInteractor: ChatInteractor,
        private val galleryManager: GalleryManager,
        private val socketHelper: SocketHelper,
        private val interruptLoadDataSignal: PublishSubject<Unit>
    ) : Function2<State, Action, Observable<out Effect>> {
        /**
         * Every branch returns a stream delivered on the main thread. Branches with nothing to do
         * return an empty stream, never null.
         */
        override fun invoke(state: State, action: Action): Observable<Effect> {
            return when (action) {
                is Action.Execute -> {
                    when (action.wish) {
                        Wish.RefreshChat -> {
                            // Refresh produces no effect here.
                            Observable.empty<Effect>().subscribeOn(Schedulers.io())
                                .observeOnMainThread()
                        }

                        is Wish.OpenQuestionnaire -> {
                            // Unlike the other events, this one is sent right away while invoke
                            // runs, not when the stream is subscribed.
                            coordinatorRouter.sendEvent(
                                Events.OpenQuestionnaire(
                                    (action.wish as Wish.OpenQuestionnaire).questionnaireId
                                )
                            )
                            Observable.just<Effect>(Effect.EnableInputVisibility)
                                .subscribeOn(Schedulers.io())
                                .observeOnMainThread()
                        }

                        // This requires a loaded chat. The !! runs inside fromCallable, so a
                        // missing chat ends this stream with an error instead of throwing from
                        // invoke.
                        Wish.OpenAnalysis -> Observable.fromCallable<Effect> {
                            coordinatorRouter.sendEvent(
                                Events.OpenAnalysis(
                                    OPEN_ANALYSIS_REQUEST_CODE,
                                    state.chat!!.doctor.id,
                                    state.chat!!.patient.id,
                                )
                            )
                            // EventSend carries no data; it only gives the action a completed
                            // effect once the event is out.
                            Effect.EventSend
                        }.subscribeOn(Schedulers.io())
                            .observeOnMainThread()

                        Wish.OpenDocuments -> Observable.fromCallable<Effect> {
                            coordinatorRouter.sendEvent(Events.OpenDocuments)
                            Effect.EventSend
                        }.subscribeOn(Schedulers.io())
                            .observeOnMainThread()

                        Wish.AddMedia -> Observable.fromCallable<Effect> {
                            coordinatorRouter.sendEvent(
                                Events.OpenMediaTypeChoose(
                                    requestCode = ADD_MEDIA_REQUEST_CODE,
                                    options = buildAddMediaDialogOptions(
                                        context = context
                                    )
                                )
                            )
                            Effect.EventSend
                        }.subscribeOn(Schedulers.io())
                            .observeOnMainThread()

                        is Wish.ChangeMessage -> if ((action.wish as Wish.ChangeMessage).text == state.message) {
                            Observable.empty<Effect>().subscribeOn(Schedulers.io())
                        } else {
                            Observable.just<Effect>(
                                Effect.MessageChanged(
                                    (action.wish as Wish.ChangeMessage).text
                                )
                            ).subscribeOn(Schedulers.io())
                        }.observeOnMainThread()

                        is Wish.DeleteMedias -> {
                            Observable.just<Effect>(
                                Effect.FilesDeleted
                            ).subscribeOn(Schedulers.io())
                                .observeOnMainThread()
                        }

                        // Picking from the gallery emits nothing here. The image flow goes through
                        // OpenGallery and NeedToPickImage.
                        Wish.AddPhotoFromGallery -> {
                            Observable.empty<Effect>().subscribeOn(Schedulers.io())
                                .observeOnMainThread()
                        }

                        Wish.OpenSettings -> Observable.fromCallable<Effect> {
                            coordinatorRouter.sendEvent(Events.OpenSettings)
                            Effect.EventSend
                        }.subscribeOn(Schedulers.io())
                            .observeOnMainThread()

                        is Wish.OpenDocument -> {
                            // The extension is compared in lower case, so ".JPG" and ".Pdf" match.
                            // Any other extension emits nothing and opens nothing.
                            val fileExtension = getFileExtension((action.wish as Wish.OpenDocument).url)
                            val isImage = fileExtension.lowercase(Locale.getDefault()) in
                                    listOf(".jpg", ".png", ".jpeg")
                            val isPdf = fileExtension.lowercase(Locale.getDefault()) == ".pdf"
                            when {
                                isImage -> {
                                    Observable.just<Effect>(
                                        Effect.OpenPhoto(
                                            (action.wish as Wish.OpenDocument).url
                                        )
                                    ).subscribeOn(Schedulers.io())
                                        .observeOnMainThread()
                                }

                                isPdf -> {
                                    Observable.fromCallable<Effect> {
                                        coordinatorRouter.sendEvent(
                                            Events.OpenPdf(
                                                (action.wish as Wish.OpenDocument).url
                                            )
                                        )
                                        Effect.EventSend
                                    }.subscribeOn(Schedulers.io())
                                        .observeOnMainThread()
                                }

                                else -> Observable.empty<Effect>().subscribeOn(Schedulers.io())
                                    .observeOnMainThread()
                            }
                        }

                        Wish.SendMessage -> {
                            when {
                                // Sending needs a form that passed validation and a loaded chat.
                                // Otherwise nothing is emitted and nothing leaves the device.
                                !state.isFormValid || state.chat == null -> {
                                    Observable.empty<Effect>().subscribeOn(Schedulers.io())
                                        .observeOnMainThread()
                                }

                                // Attachments go through a separate creation flow, which reports
                                // back under CHAT_MESSAGE_CREATING_REQUEST_CODE. The trimmed text
                                // may be empty here, because files alone make the form valid.
                                state.files.isNotEmpty() -> {
                                    Observable.fromCallable<Effect> {
                                        coordinatorRouter.sendEvent(
                                            Events.CreateChatMessageWithFiles(
                                                destinationChatRequestCode = CHAT_MESSAGE_CREATING_REQUEST_CODE,
                                                chatId = state.chat!!.id,
                                                text = state.message.trim(),
                                                filePaths = state.files
                                            )
                                        )
                                        Effect.EventSend
                                    }.subscribeOn(Schedulers.io())
                                        .observeOnMainThread()
                                }

                                else -> {
                                    // Text-only messages go over the socket on the io thread. If
                                    // sendTextMessage throws, the error ends this stream instead
                                    // of emitting MessageSendedViaSocket.
                                    Observable.fromCallable<Effect> {
                                        socketHelper.sendTextMessage(state.message.trim())
                                        Effect.MessageSendedViaSocket
                                    }.subscribeOn(Schedulers.io())
                                        .observeOnMainThread()
                                }
                            }
                        }
                        // Newer messages are requested only when more are available, a newest
                        // timestamp exists, no such load is running and a chat is loaded. This
                        // keeps repeated scroll triggers from stacking requests.
                        Wish.LoadMessagesAfter -> {
                            if (
                                state.isLoadingMessagesAfterAvailable &&
                                state.recentMsgTime != null &&
                                !state.loadingMessagesAfterOp.inProgress &&
                                state.chat != null
                            ) {
                                // Only messages newer than recentMsgTime are requested, with no
                                // lower bound on age.
                                chatInteractor
                                    .getChatMessages(
                                        chatId = state.chat!!.id,
                                        olderThan = null,
                                        newerThan = state.recentMsgTime
                                    )
                                    .mapResult(
                                        mapper = { msgs: List<ChatMessageModel> ->
                                            Effect.LoadingMessagesAfter(
                                                DataProcessingEffect.DataLoaded(msgs.asResult())
                                            ) as Effect
                                        },
                                        errorMapper = { throwable: Throwable ->
                                            Effect.LoadingMessagesAfter(DataProcessingEffect.Error(throwable)) as Effect
                                        }
                                    )
                                    .observeOnMainThread()
                                    .startWith(Effect.LoadingMessagesAfter(DataProcessingEffect.Processing()))
                            } else {
                                Observable.empty<Effect>()
                                    .subscribeOn(Schedulers.io())
                                    .observeOnMainThread()
                            }
                        }

                        // This mirrors LoadMessagesAfter, but pages toward older messages, bounded
                        // by oldMsgTime.
                        Wish.LoadMessagesBefore -> {
                            if (
                                state.isLoadingMessagesBeforeAvailable &&
                                state.oldMsgTime != null &&
                                !state.loadingMessagesBeforeOp.inProgress &&
                                state.chat != null
                            ) {
                                chatInteractor
                                    .getChatMessages(
                                        chatId = state.chat!!.id,
                                        olderThan = state.oldMsgTime,
                                        newerThan = null
                                    )
                                    .mapResult(
                                        mapper = { msgs: List<ChatMessageModel> ->
                                            Effect.LoadingMessagesBefore(
                                                DataProcessingEffect.DataLoaded(msgs.asResult())
                                            ) as Effect
                                        },
                                        errorMapper = { throwable: Throwable ->
                                            Effect.LoadingMessagesBefore(DataProcessingEffect.Error(throwable)) as Effect
                                        }
                                    )
                                    .observeOnMainThread()
                                    .startWith(Effect.LoadingMessagesBefore(DataProcessingEffect.Processing()))
                            } else {
                                Observable.empty<Effect>()
                                    .subscribeOn(Schedulers.io())
                                    .observeOnMainThread()
                            }
                        }

                        Wish.SetNoToPickImages -> {
                            Observable.just<Effect>(Effect.ImagePicked)
                                .subscribeOn(Schedulers.io())
                                .observeOnMainThread()
                        }

                        Wish.HandleFailedImagePicking -> {
                            Observable.just<Effect>(Effect.GalleryPhotoChooseCancelled)
                                .subscribeOn(Schedulers.io())
                                .observeOnMainThread()
                        }

                        is Wish.HandleSuccessImagePicking -> {
                            Observable.just<Effect>(
                                Effect.GalleryPhotoChoosed(
                                    (action.wish as Wish.HandleSuccessImagePicking).images
                                )
                            )
                                .subscribeOn(Schedulers.io())
                                .observeOnMainThread()
                        }
                    }
                }

                Action.ClearFields -> {
                    Observable.just<Effect>(Effect.FieldsCleared)
                        .subscribeOn(Schedulers.io())
                        .observeOnMainThread()
                }

                is Action.ValidateAllFields -> {
                    // The two fields are checked together. The form fails only when the message is
                    // blank and no file is attached. For example, message "  " with files
                    // ["a.pdf"] gives Ok for both and FormValidated(true). Message "" with no
                    // files gives two errors and FormValidated(false).
                    val effects = ArrayList<Effect>()
                    val filesResult: ValidationResult =
                        if (
                            state.files.isEmpty() &&
                            state.message.isBlank()
                        ) {
                            ValidationResult.Error(
                                getStrings(context).get(
                                    ru.welratec.magerya.R.string.field_error_required
                                )
                            )
                        } else {
                            ValidationResult.Ok
                        }
                    effects.add(Effect.FilesFieldValidationResult(result = filesResult))
                    val messageResult: ValidationResult =
                        if (
                            state.message.isBlank() &&
                            state.files.isEmpty()
                        ) {
                            ValidationResult.Error(
                                getStrings(context).get(
                                    ru.welratec.magerya.R.string.field_error_required
                                )
                            )
                        } else {
                            ValidationResult.Ok
                        }
                    // The order is fixed: files result, message result, then the overall
                    // FormValidated.
                    effects.add(Effect.MessageFieldValidationResult(result = messageResult))
                    effects.add(Effect.FormValidated(isOk = filesResult.isOk && messageResult.isOk))
                    // There is no subscribeOn, so the three effects are emitted on the subscribing
                    // thread and then delivered on the main thread in list order.
                    Observable.fromArray(*effects.toTypedArray()).observeOnMainThread()
                }

                is Action.ProcessChatMessageCreatingResult -> {
                    // Whether a message with files was created or cancelled, the answer maps
                    // straight to one effect for the reducer.
                    when (action.result) {
                        is ReturnResult.Cancelled -> Observable.just<Effect>(Effect.MessageWithFilesCreationCancelled)
                            .subscribeOn(Schedulers.io())

                        is ReturnResult.Ok -> Observable.just<Effect>(Effect.MessageWithFilesCreated)
                            .subscribeOn(Schedulers.io())
                    }.observeOnMainThread()
                }

                is Action.DeleteMessage -> {
                    // While the chat is loading, refreshing or fetching newer messages, a deletion
                    // is dropped rather than queued. The reloaded list is then what the screen
                    // shows.
                    if (
                        state.dataOp.isLoading ||
                        state.dataOp.isRefreshing ||
                        state.loadingMessagesAfterOp.inProgress
                    ) {
                        Observable.empty<Effect>().subscribeOn(Schedulers.io())
                            .observeOnMainThread()
                    } else {
                        Observable.just<Effect>(Effect.MessageDeleted((action as Action.DeleteMessage).msg))
                            .subscribeOn(Schedulers.io())
                            .observeOnMainThread()
                    }
                }

                is Action.AddNewMessage -> {
                    // An incoming message is dropped under the same conditions as a deletion, so
                    // it cannot be merged into a list that is about to be replaced.
                    if (
                        state.dataOp.isLoading ||
                        state.dataOp.isRefreshing ||
                        state.loadingMessagesAfterOp.inProgress
                    ) {
                        Observable.empty<Effect>().subscribeOn(Schedulers.io())
                            .observeOnMainThread()
                    } else {
                        Observable.just<Effect>(Effect.MessageAdded((action as Action.AddNewMessage).msg))
                            .subscribeOn(Schedulers.io())
                            .observeOnMainThread()
                    }
                }

                is Action.LoadData -> {
                    // A load or refresh already in progress wins. This request emits nothing, so a
                    // double trigger never starts two parallel fetches.
                    if (
                        state.dataOp.isRefreshing ||
                        state.dataOp.isLoading
                    ) {
                        Observable.empty<Effect>().subscribeOn(Schedulers.io())
                            .observeOnMainThread()
                    } else {
                        // Any load chain still running through takeUntil completes here, so its
                        // late result can never overwrite this newer load. The signal fires before
                        // the new chain subscribes, and a PublishSubject does not replay, so this
                        // load is not cut off by its own signal.
                        interruptLoadDataSignal.onNext(Unit)

                        (when (param) {
                            is ChatView.Param.WithId ->
                                chatInteractor
                                    .getChatWithMessages(
                                        chatId = param.chatId
                                    )

                            is ChatView.Param.WithFullModel ->
                                chatInteractor
                                    .getChatMessages(
                                        chatId = param.chat.id,
                                        olderThan = null,
                                        newerThan = null,
                                    )
                                    .mapResult(
                                        mapper = { msgs: List<ChatMessageModel> ->
                                            ((param as ChatView.Param.WithFullModel).chat to msgs).asResult()
                                        },
                                        errorMapper = { it }
                                    )

                        })
                            .takeUntil(interruptLoadDataSignal)
                            .mapResult(
                                mapper = { (c, msgs) ->
                                    Effect.DataParamsLoaded(
                                        DataProcessingEffect.DataLoaded(
                                            (c to msgs).asResult()
                                        )
                                    ) as Effect
                                },
                                errorMapper = { Effect.DataParamsLoaded(DataProcessingEffect.Error(it)) as Effect }
                            )
                            .observeOnMainThread()
                            .startWith(Effect.Loading)
                    }
                }

                is Action.Init -> {
                    Observable.fromCallable<Effect> {
                        when (param) {
                            is ChatView.Param.WithId -> {
                                // A chat opened by id with analysisUpload set shows the media type
                                // chooser right at start. A chat opened with a full model does
                                // nothing here. Both paths end in EventSend.
                                if (param.analysisUpload) {
                                    coordinatorRouter.sendEvent(
                                        Events.OpenMediaTypeChoose(
                                            requestCode = ADD_MEDIA_REQUEST_CODE,
                                            options = buildAddMediaDialogOptions(
                                                context = context
                                            )
                                        )
                                    )
                                }
                            }

                            is ChatView.Param.WithFullModel -> Unit
                        }

                        Effect.EventSend
                    }.subscribeOn(Schedulers.io())
                        .observeOnMainThread()
                }

                is Action.OpenCamera -> Observable.fromCallable<Effect> {
                    coordinatorRouter.sendEvent(
                        Events.OpenCamera(
                            requestCode = OPEN_CAMERA_REQUEST_CODE
                        )
                    )
                    Effect.EventSend
                }.subscribeOn(Schedulers.io())
                    .observeOnMainThread()

                is Action.ProcessCameraResult -> {
                    Observable.fromCallable {
                        when (action.result) {
                            is ReturnResult.Cancelled -> {
                                Effect.CameraMediaCancelled
                            }

                            is ReturnResult.Ok -> {
                                // PhotoCaptured is the only camera result mapped here; its uri
                                // becomes a pending attachment.
                                when (val res = (action.result as ReturnResult.Ok).res) {
                                    is CameraFlowResult.PhotoCaptured ->
                                        Effect.CameraPhotoAdded(
                                            res.uri
                                        )
                                }
                            }
                        }
                    }.subscribeOn(Schedulers.io())
                        .observeOnMainThread()
                }

                is Action.ProcessAddMediaResult -> {
                    // A cancelled chooser and a chosen option are both turned into a single Effect
                    // below.
                    Observable.fromCallable {
                        when (action.result) {
                            is ReturnResult.Cancelled -> Effect.MediaTypeSelectionCancelled
                            is ReturnResult.Ok -> {
                                (action.result as ReturnResult.Ok).res as DialogOption
                            }
                        }.let { result: Any ->
                            when (result) {
                                is Effect -> result
                                is DialogOption -> {
                                    // The option id must match a ChooseMediaType constant name
                                    // exactly, including case. An unknown id prints its stack
                                    // trace and counts as a cancelled choice, not as an error.
                                    result
                                        .let { o: DialogOption ->
                                            o.id.runCatching { ChooseMediaType.valueOf(this) }
                                        }
                                        .apply { exceptionOrNull()?.printStackTrace() }
                                        .let { r: Result<ChooseMediaType?> ->
                                            when (val type = r.getOrNull()) {
                                                null -> Effect.MediaTypeSelectionCancelled
                                                else -> Effect.MediaTypeSelected(type)
                                            }
                                        }
                                }

                                else -> {
                                    error("unknown return result ($result)")
                                }
                            }
                        }
                    }.subscribeOn(Schedulers.io())
                        .observeOnMainThread()
                }

                is Action.ProcessOpenAnalysis -> {
                    Observable.fromCallable<Effect> {
                        when (action.result) {
                            is ReturnResult.Cancelled -> {
                                Effect.EventSend
                            }

                            is ReturnResult.Ok -> {
                                // Only PRIMARY_ACTION from the analysis screen reopens the media
                                // type chooser. Cancel and every other action just finish with
                                // EventSend.
                                when ((action.result as ReturnResult.Ok).res as InformAction) {
                                    InformAction.PRIMARY_ACTION -> {
                                        coordinatorRouter
                                            .sendEvent(
                                                Events.OpenMediaTypeChoose(
                                                    requestCode = ADD_MEDIA_REQUEST_CODE,
                                                    options = buildAddMediaDialogOptions(
                                                        context = context
                                                    )
                                                )
                                            )
                                        Effect.EventSend
                                    }

                                    else -> Effect.EventSend
                                }
                            }
                        }
                    }.subscribeOn(Schedulers.io())
                        .observeOnMainThread()
                }

                is Action.ProcessPdfTakingResult -> {
                    when (action.result) {
                        GalleryManager.PdfCapturingResult.Canceled -> {
                            Observable.just<Effect>(Effect.PdfChooseCancelled)
                                .subscribeOn(Schedulers.io())
                                .observeOnMainThread()
                        }

                        is GalleryManager.PdfCapturingResult.Success -> {
                            Observable.just<Effect>(
                                Effect.PdfChoosed(
                                    (action.result as GalleryManager.PdfCapturingResult.Success).files
                                )
                            )
                                .subscribeOn(Schedulers.io())
                                .observeOnMainThread()
                        }
                    }
                }

                is Action.ProcessGalleryResult -> {
                    when (action.result) {
                        GalleryManager.PhotoCapturingResult.Canceled -> {
                            Observable.just<Effect>(Effect.GalleryPhotoChooseCancelled)
                                .subscribeOn(Schedulers.io())
                                .observeOnMainThread()
                        }

                        is GalleryManager.PhotoCapturingResult.Success -> {
                            // The selected photos are pulled from the returned result data before
                            // they reach the reducer.
                            Observable.just<Effect>(
                                Effect.GalleryPhotoChoosed(
                                    GalleryManager.getPhotosFromData((action.result as GalleryManager.PhotoCapturingResult.Success).result.data)
                                )
                            )
                                .subscribeOn(Schedulers.io())
                                .observeOnMainThread()
                        }
                    }
                }

                is Action.OpenGallery -> {
                    Observable.just<Effect>(
                        Effect.NeedToPickImage
                    )
                        .subscribeOn(Schedulers.io())
                        .observeOnMainThread()
                }

                is Action.OpenPdfSelection -> galleryManager
                    .openPdfSelection(requestCode = 60004)
                    .map<Effect> { Effect.EventSend }
                    .observeOnMainThread()
            }
        }
    }
}
