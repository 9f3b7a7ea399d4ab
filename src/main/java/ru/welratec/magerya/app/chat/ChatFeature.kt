/*
 * Runs an MVI chat screen: it loads one chat and its messages grouped by day, pages older and
 * newer messages, applies new and deleted messages pushed over the socket, and builds an outgoing
 * message from text plus attached files. BootstrapperImpl merges two start-up actions with socket
 * streams and result streams keyed by request codes, and wishes become Actions through toAction.
 * ActorImpl turns each Action plus the current State into Effects, and ReducerImpl folds each
 * Effect into a new State. PostProcessorImpl chains follow-up actions such as validation and field
 * clearing, and NewsPublisherImpl emits one-off News. State is Parcelable so the time capsule can
 * save and restore it.
 */
package ru.welratec.magerya.app.chat

import android.content.Context
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import android.webkit.URLUtil
import com.badoo.mvicore.element.TimeCapsule
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.util.Locale
import java.util.SortedMap
import java.util.TreeMap
import kotlin.Unit
import org.joda.time.LocalDate
import ru.mellevia.core.ext.asResult
import ru.mellevia.core.ext.getStrings
import ru.mellevia.core.ext.mapResult
import ru.mellevia.core.ext.observeOnMainThread
import ru.mellevia.core.managers.ActivityResultManager
import ru.mellevia.core.managers.GalleryManager
import ru.mellevia.core.server.base.RequestResult
import ru.mellevia.core.ui.BaseFeature
import ru.mellevia.core.unclassifiedcommonmodels.dataprocessing.DataLoadingOperation
import ru.mellevia.core.unclassifiedcommonmodels.dataprocessing.DataProcessingEffect
import ru.mellevia.core.unclassifiedcommonmodels.dataprocessing.DataProcessingOperation
import ru.mellevia.core.unclassifiedcommonmodels.dataprocessing.LoadingType
import ru.mellevia.core.unclassifiedcommonmodels.dataprocessing.OperationState
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorEvent
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorRouter
import ru.mellevia.core.util.validation.ValidationResult
import ru.welratec.magerya.R
import ru.welratec.magerya.cameracapture.app.cameraflow.CameraFlowResult
import ru.welratec.magerya.cameracapture.data.managers.CameraCaptureResultManager
import ru.welratec.magerya.common.app.choosedialog.DialogOption
import ru.welratec.magerya.common.data.interactors.ChatInteractor
import ru.welratec.magerya.common.data.managers.CommonResultManager
import ru.welratec.magerya.common.data.managers.UserManager
import ru.welratec.magerya.common.data.models.classes.ChatMessageModel
import ru.welratec.magerya.common.data.models.classes.ChatModel
import ru.welratec.magerya.common.data.models.classes.ReturnResult
import ru.welratec.magerya.common.data.models.enums.ChooseMediaType
import ru.welratec.magerya.common.data.models.enums.InformAction
import ru.welratec.magerya.common.util.CommonUtils
import ru.welratec.magerya.data.managers.ResultManager
import ru.welratec.magerya.data.managers.SocketHelper
import ru.welratec.magerya.data.managers.SocketInfoManager

// Chat screen feature: takes its initial state from the time capsule when one was saved,
// otherwise builds it from the current user's id and the chat passed in the param.
class ChatFeature(
    coordinatorRouter: CoordinatorRouter,
    context: Context,
    param: ChatView.Param,
    timeCapsule: TimeCapsule<Parcelable>? = null,
    chatInteractor: ChatInteractor,
    userManager: UserManager,
    socketInfoManager: SocketInfoManager,
    galleryManager: GalleryManager,
    commonResultManager: CommonResultManager,
    cameraCaptureResultManager: CameraCaptureResultManager,
    resultManager: ResultManager,
    socketHelper: SocketHelper,
    activityResultManager: ActivityResultManager
) : BaseFeature<ChatFeature.Wish, ChatFeature.Action, ChatFeature.Effect, ChatFeature.State, ChatFeature.News>(
    initialState = timeCapsule?.get(ChatFeature::class.java)
        ?: State(userId = userManager.getProfile()?.userId ?: -1L, chat = (param as? ChatView.Param.WithFullModel)?.chat),
    bootstrapper = BootstrapperImpl(
        socketInfoManager = socketInfoManager,
        param = param,
        galleryManager = galleryManager,
        commonResultManager = commonResultManager,
        cameraCaptureResultManager = cameraCaptureResultManager,
        resultManager = resultManager,
    ),
    wishToAction = Wish::toAction,
    actor = ActorImpl(
        context = context,
        coordinatorRouter = coordinatorRouter,
        param = param,
        chatInteractor = chatInteractor,
        galleryManager = galleryManager,
        socketHelper = socketHelper,
        activityResultManager = activityResultManager,
    ),
    reducer = ReducerImpl(),
    postProcessor = PostProcessorImpl(),
    newsPublisher = NewsPublisherImpl(context),
) {

    init {
        // Saves a copy of the current state so it can be restored later
        timeCapsule?.register(ChatFeature::class.java) {
            // copy() is shallow, so the saved State shares the data map and files list with the
            // live one. ReducerImpl never mutates these in place; every branch that changes them
            // builds new collections, so later effects leave the snapshot as it was.
            state.copy()
        }
    }

    companion object {
        /**
         * TAG prefixes the string request codes below, so each becomes for example
         * "ChatFeature.ADD_MEDIA_REQUEST_CODE". Each code is used both when a request is sent and
         * in BootstrapperImpl, where it selects the result stream for that request.
         */
        private val TAG = "ChatFeature"
        private val ADD_MEDIA_REQUEST_CODE = "$TAG.ADD_MEDIA_REQUEST_CODE"
        private val OPEN_CAMERA_REQUEST_CODE = "$TAG.OPEN_CAMERA_REQUEST_CODE"
        private val CHAT_MESSAGE_CREATING_REQUEST_CODE = "$TAG.CHAT_MESSAGE_CREATING_REQUEST_CODE"
        private val OPEN_ANALYSIS_REQUEST_CODE = "$TAG.OPEN_ANALYSIS_REQUEST_CODE"
        /**
         * Integer codes handed to GalleryManager. The PDF code is passed both to openPdfSelection
         * and to getOnPdfPickedObservable, and the photo code selects the gallery result stream in
         * BootstrapperImpl.
         */
        const val TAKE_PHOTO_FROM_GALLERY_REQUEST_CODE = 60003
        const val TAKE_PDF_REQUEST_CODE = 60004
    }

    // Whole screen state. data maps each calendar day to that day's messages, with days newest
    // first. recentMsgTime and oldMsgTime hold the raw sending times of the newest and oldest
    // loaded messages and act as cursors for paging newer and older pages. userId is -1 when
    // getProfile returns null, and chat stays null until loaded unless the param carried the full
    // model.
    data class State(
        val userId: Long,
        val dataOp: DataLoadingOperation = DataLoadingOperation.Idle,
        val data: SortedMap<LocalDate, List<ChatMessageModel>>? = null,
        val files: List<Uri> = emptyList(),
        val recentMsgTime: String? = null,
        val oldMsgTime: String? = null,
        val isLoadingMessagesBeforeAvailable: Boolean = false,
        val isLoadingMessagesAfterAvailable: Boolean = false,
        val loadingMessagesBeforeOp: DataProcessingOperation = DataProcessingOperation.Idle,
        val loadingMessagesAfterOp: DataProcessingOperation = DataProcessingOperation.Idle,
        val message: String = "",
        val messageFieldError: String? = null,
        val filesFieldError: String? = null,
        val isFormValid: Boolean = false,
        val chat: ChatModel?,
        val isMessageInputVisible: Boolean = true,
        val isNeedToPickImages: Boolean = false
    ): Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        /**
         * Writes fields in a fixed order that Creator.createFromParcel reads back one by one.
         * Adding, removing or reordering a field here without the same change there shifts every
         * later read.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            with(parcel) {
                with(
                    this@State) {
                    writeLong(userId)
                    writeParcelable(dataOp, flags)
                    // A 0/1 marker tells the reader whether data is null, since null (the initial
                    // value) and an empty map are different states and both must survive a
                    // restore.
                    if (data == null) {
                        writeInt(0)
                    } else {
                        writeInt(1)
                        // The map is flattened as the day count, then for each day its LocalDate
                        // as a Serializable, its message count and each message. Example: {12
                        // March: [m2, m1]} writes 1, the date, 2, m2, m1.
                        writeInt(data.size)
                        data.forEach { (key, value) ->
                            writeSerializable(key)
                            writeInt(value.size)
                            value.forEach {
                                writeParcelable(it, flags)
                            }
                        }
                    }
                    // Files are written as a count followed by each Uri, and read back with
                    // List(count).
                    writeInt(files.size)
                    files.forEach {
                        writeParcelable(it, flags)
                    }
                    writeString(recentMsgTime)
                    writeString(oldMsgTime)
                    // Booleans are written as the ints 1 or 0 and read back as != 0.
                    writeInt(if (isLoadingMessagesBeforeAvailable) 1 else 0)
                    writeInt(if (isLoadingMessagesAfterAvailable) 1 else 0)
                    writeParcelable(loadingMessagesBeforeOp, flags)
                    writeParcelable(loadingMessagesAfterOp, flags)
                    writeString(message)
                    writeString(messageFieldError)
                    writeString(filesFieldError)
                    writeInt(if (isFormValid) 1 else 0)
                    // chat may be null; it is the only Parcelable that the reader takes back
                    // without a non-null assertion.
                    writeParcelable(chat, flags)
                    writeInt(if (isMessageInputVisible) 1 else 0)
                    writeInt(if (isNeedToPickImages) 1 else 0)
                }
            }
        }

        /**
         * Reads exactly in writeToParcel's order. The non-null assertions mean dataOp, both paging
         * operations, every message, every Uri and message must come back non-null, or restoring
         * throws a NullPointerException.
         */
        class Creator : Parcelable.Creator<State> {
            override fun createFromParcel(parcel: Parcel): State {
                return State(
                    userId = parcel.readLong(),
                    dataOp = parcel.readParcelable<DataLoadingOperation>(
                        State::class.java.classLoader,
                    )!!,
                    data = if (parcel.readInt() == 0) null else {
                        // A TreeMap gives back the by-date ordering that the SortedMap type
                        // promises: newest day first, as ReducerImpl sorts it.
                        TreeMap<LocalDate, List<ChatMessageModel>>(compareByDescending { it }).apply {
                            // Reads the day count, then for each day the date, the message count
                            // and the messages, so each day's list comes back in the order it was
                            // written.
                            repeat(
                                parcel.readInt()
                            ) {
                                put(
                                    parcel.readSerializable() as LocalDate,
                                    List(
                                        parcel.readInt()
                                    ) {
                                        parcel.readParcelable<ChatMessageModel>(
                                            State::class.java.classLoader
                                        )!!
                                    }
                                )
                            }
                        }
                    },
                    files = List(parcel.readInt()) {
                        // The count written before the list decides how many Uri reads happen.
                        parcel.readParcelable<Uri>(
                            State::class.java.classLoader
                        )!!
                    },
                    recentMsgTime = parcel.readString(),
                    oldMsgTime = parcel.readString(),
                    isLoadingMessagesBeforeAvailable = parcel.readInt() != 0,
                    isLoadingMessagesAfterAvailable = parcel.readInt() != 0,
                    loadingMessagesBeforeOp = parcel.readParcelable(
                        State::class.java.classLoader
                    )!!,
                    loadingMessagesAfterOp = parcel.readParcelable(
                        State::class.java.classLoader
                    )!!,
                    message = parcel.readString()!!,
                    messageFieldError = parcel.readString(),
                    filesFieldError = parcel.readString(),
                    isFormValid = parcel.readInt() != 0,
                    chat = parcel.readParcelable(State::class.java.classLoader),
                    isMessageInputVisible = parcel.readInt() != 0,
                    isNeedToPickImages = parcel.readInt() != 0
                )
            }

            /**
             * Standard Parcelable.Creator array factory; every entry starts as null.
             */
            override fun newArray(size: Int): Array<State?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<State> = Creator()
        }
    }

    // User intents from the view. Each one becomes an Action through toAction, and ActorImpl
    // handles them in its Action.Execute branch.
    sealed class Wish {
        data object RefreshChat : Wish()
        data object OpenDocuments : Wish()
        data object OpenAnalysis : Wish()
        data object AddMedia : Wish()
        data object DeleteMedias : Wish()
        data object AddPhotoFromGallery : Wish()
        data class OpenDocument(val url: String) : Wish()
        data class OpenQuestionnaire(val questionnaireId: Long) : Wish()
        object OpenSettings : Wish()
        object SendMessage : Wish()
        data object LoadMessagesAfter : Wish()
        data object LoadMessagesBefore : Wish()
        data class ChangeMessage(val text: String) : Wish()
        data object SetNoToPickImages : Wish()
        data object HandleFailedImagePicking : Wish()
        data class HandleSuccessImagePicking(val images: List<Uri>) : Wish()

        /**
         * Passed to BaseFeature as wishToAction, so every wish goes through this conversion before
         * it reaches the actor.
         */
        fun toAction(): Action = WishToAction(this)
    }

    //---------------------------------------ACTION----------------------------------------------//

    sealed class Action {
        /**
         * Init and LoadData(LOAD) are each emitted once by BootstrapperImpl at start.
         */
        data object Init : Action()

        data class Execute(val wish: Wish) : Action()

        /**
         * ClearFields and ValidateAllFields are issued by PostProcessorImpl as follow-ups to
         * effects.
         */
        data object ClearFields : Action()

        data object ValidateAllFields : Action()

        data class LoadData(val loadingType: LoadingType) : Action()

        /**
         * AddNewMessage and DeleteMessage come from socket streams that BootstrapperImpl has
         * already filtered to this chat.
         */
        data class AddNewMessage(val msg: ChatMessageModel) : Action()

        data class DeleteMessage(val msg: ChatMessageModel) : Action()

        /**
         * The Process* actions carry results from other screens and pickers. BootstrapperImpl
         * selects each result stream by request code.
         */
        data class ProcessGalleryResult(
            val result: GalleryManager.PhotoCapturingResult,
        ) : Action()

        data class ProcessPdfTakingResult(
            val result: GalleryManager.PdfCapturingResult,
        ) : Action()

        /**
         * OpenGallery, OpenPdfSelection and OpenCamera are produced by PostProcessorImpl from
         * MediaTypeSelected.
         */
        data object OpenGallery : Action()

        data object OpenPdfSelection : Action()

        data object OpenCamera : Action()

        data class ProcessCameraResult(
            val result: ReturnResult<CameraFlowResult>
        ) : Action()

        data class ProcessAddMediaResult(
            val result: ReturnResult<DialogOption>,
        ) : Action()

        /**
         * Ok carries Unit, so only the fact of success matters here.
         */
        data class ProcessChatMessageCreatingResult(
            val result: ReturnResult<Unit>
        ) : Action()

        /**
         * The InformAction inside Ok decides whether the media-type chooser opens.
         */
        data class ProcessOpenAnalysis(
            val result: ReturnResult<InformAction>
        ) : Action()
    }

    // Navigation requests sent through coordinatorRouter. The events that expect a reply carry a
    // requestCode, and BootstrapperImpl listens for results under that same code.
    sealed class Events : CoordinatorEvent() {
        /**
         * Sent when the message has attachments: the trimmed text and the files go through the
         * router instead of the socket. The outcome returns as ProcessChatMessageCreatingResult
         * under CHAT_MESSAGE_CREATING_REQUEST_CODE.
         */
        data class CreateChatMessageWithFiles(
            val requestCode: String,
            val chatId: Long,
            val message: String,
            val files: List<Uri>
        ) : Events()

        /**
         * Carries the doctor and patient ids from the loaded chat. The reply arrives as an
         * InformAction under OPEN_ANALYSIS_REQUEST_CODE.
         */
        data class OpenAnalysis(
            val requestCode: String,
            val doctorId: Long,
            val patientId: Long
        ) : Events()

        /**
         * The capture result returns as ProcessCameraResult under OPEN_CAMERA_REQUEST_CODE.
         */
        data class OpenCamera(val requestCode: String) : Events()
        data object OpenDocuments : Events()
        /**
         * The options come from buildAddMediaDialogOptions. The chosen DialogOption returns under
         * ADD_MEDIA_REQUEST_CODE and becomes ProcessAddMediaResult.
         */
        data class OpenMediaTypeChoose(
            val requestCode: String,
            val options: List<DialogOption>
        ) : Events()

        /**
         * Sent only for document URLs whose extension is .pdf in any letter case.
         */
        data class OpenPdf(val url: String) : Events()
        data class OpenQuestionnaire(val questionnaireId: Long) : Events()
        data object OpenSettings : Events()
    }

    sealed class News {
        /**
         * Wraps the BaseNews that CommonUtils.processError returns for full-load and paging
         * errors.
         */
        data class Base(val news: BaseFeature.BaseNews) : News()
        /**
         * These two come from the GalleryShouldShowPermissionDialog and GalleryDenied effects.
         */
        data object ShouldShowGalleryRationaleDialog : News()
        data object ShouldShowGalleryDeniedDialog : News()
        /**
         * Carries the image URL taken from Wish.OpenDocument.
         */
        data class OpenPhoto(val url: String) : News()
    }

    class BootstrapperImpl(
        private val socketInfoManager: SocketInfoManager,
        private val param: ChatView.Param,
        private val galleryManager: GalleryManager,
        private val commonResultManager: CommonResultManager,
        private val cameraCaptureResultManager: CameraCaptureResultManager,
        private val resultManager: ResultManager
    ) : () -> Observable<Action> {
        /**
         * Startup stream: two one-shot actions, LoadData(LOAD) and Init, are merged with
         * long-lived streams. Those streams carry socket messages, socket deletions, and results
         * from the media chooser, camera, gallery, PDF picker, message-with-files flow and
         * analysis flow. Each result stream is picked by the request code used when the matching
         * request is sent. All output passes through observeOnMainThread.
         */
        override fun invoke(): Observable<Action> {
            return Observable.merge(
                listOf(
                    Observable.just(Action.LoadData(LoadingType.LOAD)),
                    Observable.just(Action.Init),
                    // Only socket events that belong to the opened chat are passed on
                    socketInfoManager.getNewMessagesObservable().filter {
                        // Keeps only events for the open chat, taking the id from whichever param
                        // variant was passed. Example: with WithId(chatId = 7), a message with
                        // chatId 8 is dropped.
                        it.msg.chatId == when (param) {
                            is ChatView.Param.WithFullModel -> param.chat.id
                            is ChatView.Param.WithId -> param.chatId
                        }
                    }.map { Action.AddNewMessage(it.msg) },
                    socketInfoManager.getMessageDeletedObservable().filter {
                        // The same chat filter applies to deletions, so a deletion in another chat
                        // never reaches the reducer.
                        it.msg.chatId == when (param) {
                            is ChatView.Param.WithFullModel -> param.chat.id
                            is ChatView.Param.WithId -> param.chatId
                        }
                    }.map { Action.DeleteMessage(it.msg) },
                    commonResultManager.dialogOptionSelection.resultObservable(
                        ADD_MEDIA_REQUEST_CODE
                    ).map { Action.ProcessAddMediaResult(it) },
                    cameraCaptureResultManager.cameraMediaCreation.resultObservable(
                        OPEN_CAMERA_REQUEST_CODE
                    ).map { Action.ProcessCameraResult(it) },
                    galleryManager.getOnPhotoCapturedObservable(
                        TAKE_PHOTO_FROM_GALLERY_REQUEST_CODE
                    ).map { Action.ProcessGalleryResult(it) },
                    galleryManager.getOnPdfPickedObservable(
                        TAKE_PDF_REQUEST_CODE
                    ).map { Action.ProcessPdfTakingResult(it) },
                    resultManager.chatMsgCreating.resultObservable(
                        CHAT_MESSAGE_CREATING_REQUEST_CODE
                    ).map { Action.ProcessChatMessageCreatingResult(it) },
                    commonResultManager.informAction.resultObservable(
                        OPEN_ANALYSIS_REQUEST_CODE
                    ).map { Action.ProcessOpenAnalysis(it) }
                )
            ).observeOnMainThread()
        }
    }

    //-------------------------------------------ACTOR-------------------------------------------//

    // Turns each incoming Action into the Observable of Effects that it produces.
    class ActorImpl(
        private val context: Context,
        private val coordinatorRouter: CoordinatorRouter,
        private val param: ChatView.Param,
        private val chatInteractor: ChatInteractor,
        private val galleryManager: GalleryManager,
        private val socketHelper: SocketHelper,
        private val activityResultManager: ActivityResultManager
    ) : Function2<State, Action, Observable<out Effect>> {

        /**
         * Cancels a running full load. Each accepted LoadData calls onNext before building its own
         * request, and takeUntil on that request ends any earlier request still in flight. A
         * PublishSubject does not replay, so the new request is not stopped by the signal sent
         * just before it.
         */
        private val interruptLoadDataSignal = PublishSubject.create<Unit>()

        /**
         * Dispatches on the action type. Most branches wrap one Effect or one side effect in an
         * Observable that subscribes on the io scheduler and delivers through observeOnMainThread.
         * The state argument is the state at dispatch time, so every guard below sees values from
         * before any effect of this action is reduced.
         */
        override fun invoke(state: State, action: Action): Observable<Effect> {
            return when (action) {
                is Action.Execute -> {
                    when (action.wish) {
                        // RefreshChat produces no effect, so the state stays as it is.
                        Wish.RefreshChat -> {
                            Observable.empty<Effect>().subscribeOn(Schedulers.io())
                                .observeOnMainThread()
                        }

                        is Wish.OpenQuestionnaire -> {
                            // This event is sent at once while invoke runs, not on subscription
                            // like the fromCallable branches. EnableInputVisibility then sets
                            // isMessageInputVisible to true.
                            coordinatorRouter.sendEvent(
                                Events.OpenQuestionnaire(
                                    (action.wish as Wish.OpenQuestionnaire).questionnaireId
                                )
                            )
                            Observable.just<Effect>(Effect.EnableInputVisibility)
                                .subscribeOn(Schedulers.io())
                                .observeOnMainThread()
                        }

                        // Needs a loaded chat. When chat is null, state.chat!! throws inside the
                        // callable, and the exception is delivered as an error on this Observable.
                        // The reply comes back as ProcessOpenAnalysis.
                        Wish.OpenAnalysis -> Observable.fromCallable<Effect> {
                            coordinatorRouter.sendEvent(
                                Events.OpenAnalysis(
                                    OPEN_ANALYSIS_REQUEST_CODE,
                                    state.chat!!.doctor.id,
                                    state.chat!!.patient.id,
                                )
                            )
                            // EventSend leaves the state unchanged; it only completes the side
                            // effect.
                            Effect.EventSend
                        }.subscribeOn(Schedulers.io())
                            .observeOnMainThread()

                        Wish.OpenDocuments -> Observable.fromCallable<Effect> {
                            coordinatorRouter.sendEvent(Events.OpenDocuments)
                            Effect.EventSend
                        }.subscribeOn(Schedulers.io())
                            .observeOnMainThread()

                        // Opens the media-type chooser with camera, gallery and file options. The
                        // choice comes back as ProcessAddMediaResult.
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
                            // An unchanged text yields no effect, so no MessageChanged reaches
                            // PostProcessorImpl and validation is not re-run. Example: with
                            // state.message "hi", ChangeMessage("hi") does nothing, while "hi!"
                            // emits MessageChanged("hi!").
                            Observable.empty<Effect>().subscribeOn(Schedulers.io())
                        } else {
                            Observable.just<Effect>(
                                Effect.MessageChanged(
                                    (action.wish as Wish.ChangeMessage).text
                                )
                            ).subscribeOn(Schedulers.io())
                        }.observeOnMainThread()

                        is Wish.DeleteMedias -> {
                            // FilesDeleted empties files, and PostProcessorImpl then re-validates.
                            // A message without text therefore becomes invalid.
                            Observable.just<Effect>(
                                Effect.FilesDeleted
                            ).subscribeOn(Schedulers.io())
                                .observeOnMainThread()
                        }

                        // No effect is produced, so the state is unchanged.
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
                            // Takes the suffix from the last dot, dot included, then compares it
                            // case-insensitively using the default locale. Example: a guessed name
                            // "scan.final.JPG" gives ".JPG", lowercased to ".jpg", so isImage is
                            // true.
                            val fileExtension = getFileExtension((action.wish as Wish.OpenDocument).url)
                            val isImage = fileExtension.lowercase(Locale.getDefault()) in
                                    listOf(".jpg", ".png", ".jpeg")
                            val isPdf = fileExtension.lowercase(Locale.getDefault()) == ".pdf"
                            // Images become an OpenPhoto effect, which NewsPublisherImpl turns
                            // into News.OpenPhoto. PDFs go through the router. Any other extension
                            // does nothing.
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

                        // The checks run in order. An invalid form or a missing chat sends
                        // nothing; with attachments the message goes through the router; otherwise
                        // only the text goes over the socket. Both paths trim the text, so "
                        // hello " is sent as "hello".
                        Wish.SendMessage -> {
                            when {
                                !state.isFormValid || state.chat == null -> {
                                    Observable.empty<Effect>().subscribeOn(Schedulers.io())
                                        .observeOnMainThread()
                                }

                                state.files.isNotEmpty() -> {
                                    Observable.fromCallable<Effect> {
                                        coordinatorRouter.sendEvent(
                                            Events.CreateChatMessageWithFiles(
                                                requestCode = CHAT_MESSAGE_CREATING_REQUEST_CODE,
                                                chatId = state.chat!!.id,
                                                message = state.message.trim(),
                                                files = state.files
                                            )
                                        )
                                        Effect.EventSend
                                    }.subscribeOn(Schedulers.io())
                                        .observeOnMainThread()
                                }

                                else -> {
                                    Observable.fromCallable<Effect> {
                                        // MessageSendedViaSocket leads PostProcessorImpl to issue
                                        // ClearFields.
                                        socketHelper.sendTextMessage(state.message.trim())
                                        Effect.MessageSendedViaSocket
                                    }.subscribeOn(Schedulers.io())
                                        .observeOnMainThread()
                                }
                            }
                        }
                        // Fetches messages newer than recentMsgTime, and all four guards must
                        // hold. Processing is emitted first, so the reducer sets
                        // loadingMessagesAfterOp to PROGRESS, the state the inProgress guard
                        // reads. Repeated LoadMessagesAfter wishes are then dropped until the page
                        // or its error arrives.
                        Wish.LoadMessagesAfter -> {
                            if (
                                state.isLoadingMessagesAfterAvailable &&
                                state.recentMsgTime != null &&
                                !state.loadingMessagesAfterOp.inProgress &&
                                state.chat != null
                            ) {
                                // mapResult turns a successful list into Processed and a
                                // RequestResult.Error into ProcessingError, both wrapped in
                                // LoadingMessagesAfter.
                                chatInteractor
                                    .getChatMessages(
                                        chatId = state.chat!!.id,
                                        beforeTime = null,
                                        afterTime = state.recentMsgTime
                                    )
                                    .mapResult(
                                        { msgs: List<ChatMessageModel> ->
                                            Effect.LoadingMessagesAfter(
                                                DataProcessingEffect.Processed(msgs)
                                            ) as Effect
                                        },
                                        { throwable: RequestResult.Error ->
                                            Effect.LoadingMessagesAfter(DataProcessingEffect.ProcessingError(throwable)) as Effect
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

                        // Mirrors LoadMessagesAfter for older messages: beforeTime is oldMsgTime
                        // and the guards use the backward flag and operation. Once the reducer
                        // turns isLoadingMessagesBeforeAvailable off, this branch sends no more
                        // requests.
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
                                        beforeTime = state.oldMsgTime,
                                        afterTime = null
                                    )
                                    .mapResult(
                                        { msgs: List<ChatMessageModel> ->
                                            Effect.LoadingMessagesBefore(
                                                DataProcessingEffect.Processed(msgs)
                                            ) as Effect
                                        },
                                        { throwable: RequestResult.Error ->
                                            Effect.LoadingMessagesBefore(DataProcessingEffect.ProcessingError(throwable)) as Effect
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

                        // ImagePicked clears isNeedToPickImages.
                        Wish.SetNoToPickImages -> {
                            Observable.just<Effect>(Effect.ImagePicked)
                                .subscribeOn(Schedulers.io())
                                .observeOnMainThread()
                        }

                        // Reported as GalleryPhotoChooseCancelled, which leaves the state
                        // unchanged.
                        Wish.HandleFailedImagePicking -> {
                            Observable.just<Effect>(Effect.GalleryPhotoChooseCancelled)
                                .subscribeOn(Schedulers.io())
                                .observeOnMainThread()
                        }

                        is Wish.HandleSuccessImagePicking -> {
                            // The reducer merges the picked URIs into files, and PostProcessorImpl
                            // then validates the form.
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

                // FieldsCleared empties the text, files and errors, and PostProcessorImpl then
                // validates the emptied form.
                Action.ClearFields -> {
                    Observable.just<Effect>(Effect.FieldsCleared)
                        .subscribeOn(Schedulers.io())
                        .observeOnMainThread()
                }

                is Action.ValidateAllFields -> {
                    // Emits three effects in order: the files result, the message result and
                    // FormValidated. Both field checks fail under the same condition, no files and
                    // a blank message. Example: message "  " with no files gives two
                    // required-field errors and isFormValid false, while one attached file with
                    // empty text passes both.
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
                    effects.add(Effect.MessageFieldValidationResult(result = messageResult))
                    effects.add(Effect.FormValidated(isValid = filesResult.isOk && messageResult.isOk))
                    // fromArray emits the three effects synchronously on subscription, without
                    // switching to io.
                    Observable.fromArray(*effects.toTypedArray()).observeOnMainThread()
                }

                is Action.ProcessChatMessageCreatingResult -> {
                    // Ok leads to MessageWithFilesCreated, which PostProcessorImpl turns into
                    // ClearFields. Cancelled leaves the text and files in place.
                    when (action.result) {
                        is ReturnResult.Cancelled -> Observable.just<Effect>(Effect.MessageWithFilesCreationCancelled)
                            .subscribeOn(Schedulers.io())

                        is ReturnResult.Ok -> Observable.just<Effect>(Effect.MessageWithFilesCreated)
                            .subscribeOn(Schedulers.io())
                    }.observeOnMainThread()
                }

                is Action.DeleteMessage -> {
                    // Socket deletions are dropped, not queued, while a full load, a refresh or a
                    // forward page is in progress.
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
                    // Socket messages are dropped, not queued, while a full load, a refresh or a
                    // forward page is running.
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
                    // A second LoadData is ignored while one is loading or refreshing. For WithId,
                    // getChatWithMessages supplies the chat and messages. For WithFullModel, only
                    // messages are fetched and paired with the chat already in the param, and
                    // errors pass through unchanged. The resulting chat-and-messages pair is
                    // mapped through ActorChatLoaded or ActorLoadingError, with Effect.Loading
                    // emitted first.
                    if (
                        state.dataOp.isRefreshing ||
                        state.dataOp.isLoading
                    ) {
                        Observable.empty<Effect>().subscribeOn(Schedulers.io())
                            .observeOnMainThread()
                    } else {
                        // Must run before the new request is built; see interruptLoadDataSignal.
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
                                        beforeTime = null,
                                        afterTime = null,
                                    )
                                    .mapResult(
                                        { msgs: List<ChatMessageModel> ->
                                            ((param as ChatView.Param.WithFullModel).chat to msgs).asResult()
                                        },
                                        { it }
                                    )

                        })
                            .takeUntil(interruptLoadDataSignal)
                            .mapResult(
                                { (c, msgs) ->
                                    ActorChatLoaded(c to msgs)
                                },
                                { ActorLoadingError(it) }
                            )
                            .observeOnMainThread()
                            .startWith(Effect.Loading)
                    }
                }

                is Action.Init -> {
                    // When the screen starts with WithId and analysisUpload set, the media-type
                    // chooser opens at once. Every path ends with EventSend.
                    Observable.fromCallable<Effect> {
                        when (param) {
                            is ChatView.Param.WithId -> {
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
                    // The captured photo returns under OPEN_CAMERA_REQUEST_CODE as
                    // ProcessCameraResult.
                    coordinatorRouter.sendEvent(
                        Events.OpenCamera(
                            requestCode = OPEN_CAMERA_REQUEST_CODE
                        )
                    )
                    Effect.EventSend
                }.subscribeOn(Schedulers.io())
                    .observeOnMainThread()

                is Action.ProcessCameraResult -> {
                    // Cancelled maps to CameraMediaCancelled. Ok with a captured photo maps to
                    // CameraPhotoAdded, whose Uri the reducer merges into files before validation
                    // runs.
                    Observable.fromCallable {
                        when (action.result) {
                            is ReturnResult.Cancelled -> {
                                Effect.CameraMediaCancelled
                            }

                            is ReturnResult.Ok -> {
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
                    // Ok carries a DialogOption whose id is parsed with ChooseMediaType.valueOf.
                    // If the id matches no constant, valueOf throws, the stack trace is printed
                    // and the result falls back to MediaTypeSelectionCancelled. Example: id
                    // "GALLERY" gives MediaTypeSelected(GALLERY), which PostProcessorImpl turns
                    // into OpenGallery.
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
                    // Only PRIMARY_ACTION in the analysis reply opens the media-type chooser. A
                    // cancel or any other action just returns EventSend.
                    Observable.fromCallable<Effect> {
                        when (action.result) {
                            is ReturnResult.Cancelled -> {
                                Effect.EventSend
                            }

                            is ReturnResult.Ok -> {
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
                    // A picked PDF list becomes PdfChoosed and is merged into files; a cancel
                    // changes nothing.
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
                    // On success, GalleryManager.getPhotosFromData takes the URIs from the
                    // result's data, and they are merged into files.
                    when (action.result) {
                        GalleryManager.PhotoCapturingResult.Canceled -> {
                            Observable.just<Effect>(Effect.GalleryPhotoChooseCancelled)
                                .subscribeOn(Schedulers.io())
                                .observeOnMainThread()
                        }

                        is GalleryManager.PhotoCapturingResult.Success -> {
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
                    // The gallery is not launched in this branch; NeedToPickImage only raises
                    // isNeedToPickImages in the state.
                    Observable.just<Effect>(
                        Effect.NeedToPickImage
                    )
                        .subscribeOn(Schedulers.io())
                        .observeOnMainThread()
                }

                is Action.OpenPdfSelection -> galleryManager
                    .openPdfSelection(requestCode = TAKE_PDF_REQUEST_CODE)
                    .map<Effect> { Effect.EventSend }
                    .observeOnMainThread()
            }
        }

        /**
         * The options are ordered camera, gallery, files. Each id must equal a ChooseMediaType
         * constant name, because ProcessAddMediaResult parses it with valueOf; an id that matches
         * no constant is treated as a cancelled selection.
         */
        private fun buildAddMediaDialogOptions(context: Context): List<DialogOption> {
            return mutableListOf<DialogOption>().apply {
                add(
                    DialogOption(
                        "CAMERA",
                        context.getStrings().get(R.string.open_camera)
                    )
                )
                add(
                    DialogOption(
                        "GALLERY",
                        context.getStrings().get(R.string.open_gallery)
                    )
                )
                add(
                    DialogOption(
                        "FILES",
                        context.getStrings().get(R.string.open_files)
                    )
                )
            }
        }

        /**
         * URLUtil.guessFileName derives a file name from the URL. The substring keeps everything
         * from the last dot, dot included, so only the final extension counts.
         */
        private fun getFileExtension(url: String): String {
            var fileName = URLUtil.guessFileName(url, null, null)!!
            fileName = fileName.substring(fileName.lastIndexOf("."))
            return fileName
        }
    }

    /**
     * The actor emits these results and the reducer turns them into state changes.
     * Effect is sealed, so a `when` over it must cover every case here; adding a case makes such a
     * `when` fail to compile until it is handled.
     */
    sealed class Effect {
        data object CameraMediaCancelled : Effect()

        /**
         * The reducer merges this Uri into files, then PostProcessorImpl re-validates.
         */
        data class CameraPhotoAdded(val uri: Uri) : Effect()

        data object EnableInputVisibility : Effect()

        /**
         * Marks a finished navigation side effect; the reducer keeps the state as it is.
         */
        data object EventSend : Effect()

        data object FieldsCleared : Effect()

        data object FilesDeleted : Effect()

        data class FilesFieldValidationResult(val result: ValidationResult) : Effect()

        data class FormValidated(val isValid: Boolean) : Effect()

        /**
         * The reducer treats GalleryCanceled, GalleryDenied, GalleryShouldShowPermissionDialog and
         * GalleryStarted as no-ops. NewsPublisherImpl turns the denied and permission-dialog cases
         * into News.
         */
        data object GalleryCanceled : Effect()

        data object GalleryDenied : Effect()

        data object GalleryPhotoChooseCancelled : Effect()

        data class GalleryPhotoChoosed(val photos: List<Uri>) : Effect()

        data object GalleryShouldShowPermissionDialog : Effect()

        data object PdfChooseCancelled : Effect()
        /**
         * The reducer groups messages by sending day with days newest first, takes recentMsgTime
         * from the first message and oldMsgTime from the last, and always allows backward paging.
         * Forward paging is allowed only if messages is not empty. Example: [m3 (12 Mar), m2 (12
         * Mar), m1 (11 Mar)] gives {12 Mar: [m3, m2], 11 Mar: [m1]}, with the cursors taken from
         * m3 and m1.
         */
        data class Loaded(
            val chat: ChatModel,
            val messages: List<ChatMessageModel>,
            val isMessageInputVisible: Boolean,
        ) : Effect()

        data class MessageChanged(val text: String) : Effect()

        data class MessageAdded(val msg: ChatMessageModel) : Effect()

        /**
         * Wraps the three stages of a forward page request: Processing, Processed with the page,
         * or ProcessingError. LoadingMessagesBefore does the same for older pages.
         */
        data class LoadingMessagesAfter(
            val effect: DataProcessingEffect<List<ChatMessageModel>>
        ) : Effect()

        data class LoadingMessagesBefore(
            val effect: DataProcessingEffect<List<ChatMessageModel>>
        ) : Effect()

        data class MessageDeleted(val msg : ChatMessageModel) : Effect()

        data class MessageFieldValidationResult(val result: ValidationResult) : Effect()

        data object Loading : Effect()
        /**
         * Sets dataOp to a NETWORK_ERROR load state, and NewsPublisherImpl turns it into error
         * News.
         */
        data class LoadingError(val throwable: RequestResult.Error) : Effect()
        data object MessageSendedViaSocket : Effect()
        data object MessageWithFilesCreated : Effect()

        data object MessageWithFilesCreationCancelled : Effect()

        /**
         * Changes no state; it exists to become News.OpenPhoto.
         */
        data class OpenPhoto(val photoUrl: String) : Effect()

        data object NeedToPickImage : Effect()

        /**
         * PostProcessorImpl routes this to the matching open action for camera, gallery or files.
         */
        data class MediaTypeSelected(val type : ChooseMediaType) : Effect()
        data object MediaTypeSelectionCancelled : Effect()

        data object ImagePicked : Effect()
        data object GalleryStarted : Effect()

        data object PdfSelectionStarted : Effect()
        /**
         * Like GalleryPhotoChoosed, this goes through mergeSelectedFiles and then triggers
         * re-validation.
         */
        data class PdfChoosed(val files: List<Uri>) : Effect()
    }

    // Turns each Effect into the next State
    class ReducerImpl : (State, Effect) -> State {
        /**
         * Each branch returns a copy of the state and never changes the state in place. Branches
         * that keep everything return copy() with no arguments.
         */
        override fun invoke(state: State, effect: Effect): State {
            return with(state) {
                when (effect) {
                    Effect.EventSend -> copy()
                    // PROGRESS here is the state that ActorImpl's dataOp guards read, so further
                    // LoadData, AddNewMessage and DeleteMessage are held off until Loaded or
                    // LoadingError replaces it.
                    Effect.Loading -> copy(dataOp = DataLoadingOperation.LoadingData(OperationState.PROGRESS))
                    is Effect.Loaded -> copy(
                        dataOp = DataLoadingOperation.Idle,
                        data = effect.messages.groupBy({ it.sendingTime.toLocalDate() }).toSortedMap(compareByDescending { it }),
                        recentMsgTime = effect.messages.firstOrNull()?.sendingTimeRaw,
                        oldMsgTime = effect.messages.lastOrNull()?.sendingTimeRaw,
                        isLoadingMessagesBeforeAvailable = true,
                        isLoadingMessagesAfterAvailable = effect.messages.isNotEmpty(),
                        isMessageInputVisible = effect.isMessageInputVisible,
                        chat = effect.chat
                    )
                    is Effect.LoadingError -> { copy(
                        dataOp = DataLoadingOperation.LoadingData(OperationState.NETWORK_ERROR)
                    ) }
                    Effect.EnableInputVisibility -> { copy(isMessageInputVisible = true) }
                    is Effect.MessageAdded -> {
                        // The new message goes first in its day's list as the newest one, and the
                        // map is re-sorted so a new day appears first. Example: with 12 March held
                        // as [m4, m3], a message m5 sent on 12 March gives [m5, m4, m3], and
                        // recentMsgTime becomes m5's raw time.
                        val chatsContent = this.data?.toMutableMap() ?: mutableMapOf()
                        val chatMessagesSet = (chatsContent[effect.msg.sendingTime.toLocalDate()] ?: emptyList()).toMutableList()
                        chatMessagesSet.add(0, effect.msg)
                        chatsContent[effect.msg.sendingTime.toLocalDate()] = chatMessagesSet
                        copy(
                            data = chatsContent.toSortedMap(compareByDescending { it }),
                            recentMsgTime = effect.msg.sendingTimeRaw
                        )
                    }
                    is Effect.MessageDeleted -> {
                        // Removes the message by id from the list for its sending day. The day key
                        // stays even if its list becomes empty, and a day that was missing is
                        // stored as an empty list. Neither cursor moves.
                        val chatsContent = this.data?.toMutableMap() ?: mutableMapOf()
                        val chatMessagesSet = (chatsContent[effect.msg.sendingTime.toLocalDate()] ?: emptyList()).toMutableList()
                        chatMessagesSet.removeIf { it.id == effect.msg.id }
                        chatsContent[effect.msg.sendingTime.toLocalDate()] = chatMessagesSet
                        copy(
                            data = chatsContent.toSortedMap(compareByDescending { it }),
                            recentMsgTime = recentMsgTime
                        )
                    }
                    is Effect.MediaTypeSelected -> copy()
                    // These effects leave the state untouched; PostProcessorImpl or
                    // NewsPublisherImpl acts on them instead.
                    Effect.MediaTypeSelectionCancelled -> copy()
                    Effect.GalleryCanceled -> copy()
                    Effect.GalleryDenied -> copy()
                    Effect.GalleryShouldShowPermissionDialog -> copy()
                    Effect.GalleryStarted -> copy()
                    is Effect.GalleryPhotoChoosed -> copy(files = mergeSelectedFiles(this.files, effect.photos))
                    Effect.GalleryPhotoChooseCancelled -> copy()
                    is Effect.PdfChoosed -> copy(files = mergeSelectedFiles(this.files, effect.files))
                    Effect.PdfChooseCancelled -> copy()
                    is Effect.FilesDeleted -> copy(files = emptyList())
                    is Effect.CameraPhotoAdded -> copy(files = mergeSelectedFiles(this.files, listOf(effect.uri)))
                    Effect.CameraMediaCancelled -> copy()
                    is Effect.OpenPhoto -> copy()
                    is Effect.LoadingMessagesBefore -> {
                        // An older page goes to the end of each day's list, so every day stays
                        // newest-first. An empty page sets isLoadingMessagesBeforeAvailable to
                        // false and keeps the previous oldMsgTime. For example, with 12 March held
                        // as [m5, m4] and a page of [m3, m2], 12 March becomes [m5, m4, m3, m2].
                        when (effect.effect) {
                            is DataProcessingEffect.Processing -> {
                                // The PROGRESS state is what LoadMessagesBefore's inProgress guard
                                // reads.
                                copy(loadingMessagesBeforeOp = DataProcessingOperation.ProcessingData(OperationState.PROGRESS))
                            }
                            is DataProcessingEffect.ProcessingError -> {
                                // Keeps data and oldMsgTime as they were; NewsPublisherImpl
                                // reports the error.
                                copy(loadingMessagesBeforeOp = DataProcessingOperation.ProcessingData(OperationState.NETWORK_ERROR))
                            }
                            is DataProcessingEffect.Processed -> {
                                // getOrPut inserts an empty list for a day not yet held, and the
                                // extended copy then replaces it. A page that spans two days
                                // therefore extends both.
                                copy(
                                    loadingMessagesBeforeOp = DataProcessingOperation.Idle,
                                    data = (data?.toMutableMap() ?: mutableMapOf()).apply {
                                            // Собираем новые данные, разбирая на списки согласно дате
                                            val tempNewData = (effect.effect.payload)
                                                .groupBy { it.sendingTime.toLocalDate() }
                                            // Складываем новые данные в конец списка
                                            tempNewData.forEach { (date, list) ->
                                                this[date] = getOrPut(date) { emptyList() }.toMutableList().apply { addAll(list) }
                                            }
                                        }
                                        .toSortedMap(compareByDescending { it }),
                                    isLoadingMessagesBeforeAvailable = effect.effect.payload.isNotEmpty(),
                                    oldMsgTime = effect.effect.payload.lastOrNull()?.sendingTimeRaw ?: oldMsgTime
                                )
                            }
                        }
                    }
                    is Effect.LoadingMessagesAfter -> {
                        // A newer page goes in at index 0 of each day's list, ahead of what is
                        // already held. recentMsgTime takes the first payload item, or keeps its
                        // old value when the page is empty. isLoadingMessagesBeforeAvailable is not
                        // changed here.
                        when (effect.effect) {
                            is DataProcessingEffect.Processing -> {
                                copy(loadingMessagesAfterOp = DataProcessingOperation.ProcessingData(OperationState.PROGRESS))
                            }
                            is DataProcessingEffect.ProcessingError -> {
                                copy(loadingMessagesAfterOp = DataProcessingOperation.ProcessingData(OperationState.NETWORK_ERROR))
                            }
                            is DataProcessingEffect.Processed -> {
                                // Example: with 12 March held as [m5, m4], a page [m7, m6] gives
                                // [m7, m6, m5, m4], and recentMsgTime becomes m7's raw time, since
                                // each day's slice of the page is inserted whole at index 0.
                                copy(
                                    loadingMessagesAfterOp = DataProcessingOperation.Idle,
                                    data = (data?.toMutableMap() ?: mutableMapOf()).apply {
                                            // Собираем новые данные, разбирая на списки согласно дате
                                            val tempNewData = (effect.effect.payload)
                                                .groupBy { it.sendingTime.toLocalDate() }
                                            // Складываем новые данные в начало списка
                                            tempNewData.forEach { (date, list) ->
                                                this[date] = getOrPut(date) { emptyList() }.toMutableList().apply { addAll(0, list) }
                                            }
                                        }
                                        .toSortedMap(compareByDescending { it }),
                                    recentMsgTime = effect.effect.payload.firstOrNull()?.sendingTimeRaw ?: recentMsgTime
                                )
                            }
                        }
                    }
                    is Effect.FormValidated -> copy(isFormValid = effect.isValid)
                    is Effect.MessageFieldValidationResult -> copy(
                        messageFieldError = when (val result = effect.result) {
                            is ValidationResult.Ok -> null
                            is ValidationResult.Error -> result.errorMsg
                        })

                    is Effect.FilesFieldValidationResult -> copy(
                        filesFieldError = when (val result = effect.result) {
                            is ValidationResult.Ok -> null
                            is ValidationResult.Error -> result.errorMsg
                        })

                    is Effect.MessageChanged -> copy(message = effect.text)
                    Effect.PdfSelectionStarted -> copy()
                    // Resets the composer and marks the form invalid, while the loaded messages
                    // and isNeedToPickImages stay as they are.
                    Effect.FieldsCleared -> copy(
                        message = "",
                        files = emptyList(),
                        messageFieldError = null,
                        filesFieldError = null,
                        isFormValid = false
                    )
                    // Clearing is done by PostProcessorImpl, which maps this effect and
                    // MessageSendedViaSocket to ClearFields.
                    Effect.MessageWithFilesCreated -> copy()
                    Effect.MessageWithFilesCreationCancelled -> copy()
                    Effect.MessageSendedViaSocket -> copy()
                    // ImagePicked comes from the SetNoToPickImages wish.
                    Effect.ImagePicked -> copy(isNeedToPickImages = false)
                    // isNeedToPickImages is true between a pick request and ImagePicked.
                    Effect.NeedToPickImage -> copy(isNeedToPickImages = true)
                }
            }
        }

        /**
         * Объединяет уже выбранные ранее файлы и недавно выбранные
         * @param oldFiles Файлы, выбранные ранее
         * @param newFiles Файлы, выбранные недавно
         */
        private fun mergeSelectedFiles(oldFiles: List<Uri>, newFiles: List<Uri>): List<Uri> =
            newFiles.filterNot { oldFiles.any { oldFile -> oldFile.toString() == it.toString() } }
                .let { addedFiles ->
                    oldFiles.toMutableList().apply {
                        // Old files keep their order, and new ones are appended after them. A new
                        // Uri whose string equals an old one is skipped, but new files are not
                        // compared with each other. Example: [a, b] merged with [b, c, c] gives
                        // [a, b, c, c].
                        addAll(addedFiles)
                    }
                }

        /**
         * The result is compared with true, so null or any non-Boolean result counts as false.
         */
        companion object {
            /**
             * Backs FunctionPredicate: the Kotlin predicate passes only when it returns true.
             */
            fun testWith(function: Function1<Any?, Any?>, t: Any?): Boolean = function(t) == true
        }
    }

    // Turns loading errors and gallery/photo effects into one-off news for the UI.
    class NewsPublisherImpl(val context: Context) :
        Function3<Action, Effect, State, News?> {
        /**
         * This is the only source of News: actions never produce news directly. For paging loads,
         * only a ProcessingError yields news; other processing states return null.
         */
        override fun invoke(action: Action, effect: Effect, state: State): News? =
            when (effect) {
                is Effect.LoadingError ->
                    CommonUtils.processError(context, effect.throwable)
                        ?.let { News.Base(it) }
                is Effect.LoadingMessagesAfter ->
                    if (effect.effect is DataProcessingEffect.ProcessingError)
                        // When processError returns null, no news is published for this error; the
                        // same holds for older pages below.
                        CommonUtils.processError(
                            context,
                            effect.effect.throwable
                        )?.let { News.Base(it) }
                    else null
                is Effect.LoadingMessagesBefore ->
                    if (effect.effect is DataProcessingEffect.ProcessingError)
                        CommonUtils.processError(
                            context,
                            effect.effect.throwable
                        )?.let { News.Base(it) }
                    else null
                is Effect.GalleryShouldShowPermissionDialog ->
                    News.ShouldShowGalleryRationaleDialog
                is Effect.GalleryDenied ->
                    News.ShouldShowGalleryDeniedDialog
                is Effect.OpenPhoto ->
                    News.OpenPhoto(effect.photoUrl)
                else -> null
            }
    }

    // Re-validates input after message or attachment changes, clears the fields
    // once a message is sent and opens the chosen media source.
    class PostProcessorImpl :
        Function3<Action, Effect, State, Action?> {
        /**
         * Any edit to the text or the attached files re-runs validation, so isFormValid and the
         * UI stay in step. Both send paths (with files and via socket) lead to ClearFields.
         * FieldsCleared then triggers one more validation on the emptied fields. FormValidated
         * falls to else, so validation does not re-trigger itself.
         */
        override fun invoke(action: Action, effect: Effect, state: State): Action? =
            when (effect) {
                is Effect.MessageChanged -> Action.ValidateAllFields
                is Effect.GalleryPhotoChoosed -> Action.ValidateAllFields
                is Effect.PdfChoosed -> Action.ValidateAllFields
                is Effect.CameraPhotoAdded -> Action.ValidateAllFields
                is Effect.FilesDeleted -> Action.ValidateAllFields
                is Effect.FieldsCleared -> Action.ValidateAllFields
                is Effect.MessageWithFilesCreated -> Action.ClearFields
                is Effect.MessageSendedViaSocket -> Action.ClearFields
                is Effect.MediaTypeSelected -> {
                    // This when is exhaustive over ChooseMediaType, so a new constant must be
                    // mapped here before the code compiles.
                    when (effect.type) {
                        ChooseMediaType.GALLERY -> Action.OpenGallery
                        ChooseMediaType.CAMERA -> Action.OpenCamera
                        ChooseMediaType.FILES -> Action.OpenPdfSelection
                    }
                }
                else -> null
            }
    }
}
