package ru.welratec.magerya.app.chat

import android.content.Context
import android.net.Uri
import android.webkit.URLUtil
import io.reactivex.Observable
import ru.mellevia.core.ext.getStrings
import ru.mellevia.core.ext.observeOnMainThread
import ru.mellevia.core.managers.GalleryManager
import ru.mellevia.core.ui.BaseFeature
import ru.mellevia.core.unclassifiedcommonmodels.dataprocessing.LoadingType
import ru.mellevia.core.util.validation.ValidationResult
import ru.welratec.magerya.R
import ru.welratec.magerya.cameracapture.data.managers.CameraCaptureResultManager
import ru.welratec.magerya.common.app.choosedialog.DialogOption
import ru.welratec.magerya.common.data.managers.CommonResultManager
import ru.welratec.magerya.data.managers.ResultManager
import ru.welratec.magerya.data.managers.SocketInfoManager

/**
 * Wires the chat feature together. The actor gets its own State built from the same param,
 * separate from the feature's initial State.
 */
class ChatFeature constructor(
    param: ChatView.Param,
    commonResultManager: CommonResultManager,
    cameraCaptureResultManager: CameraCaptureResultManager,
    resultManager: ResultManager,
    galleryManager: GalleryManager,
    stringsManager: StringsManager,
    filesManager: InternalFilesManager,
    socketInfoManager: SocketInfoManager,
    logger: Logger,
    pdfWeevely: PdfWeevely
) : BaseFeature<Wish, Action, Effect, State, News>(
    State(param),
    BootstrapperImpl(
        socketInfoManager,
        param,
        galleryManager,
        commonResultManager,
        cameraCaptureResultManager,
        resultManager
    ),
    ActorImpl(param, commonResultManager, galleryManager, stringsManager, filesManager, logger,
        pdfWeevely, State(param)),
    ReducerImpl(param, logger),
    NewsPublisherImpl()
) {

    class BootstrapperImpl(
        private val socketInfoManager: SocketInfoManager,
        private val param: ChatView.Param,
        private val galleryManager: GalleryManager,
        private val commonResultManager: CommonResultManager,
        private val cameraCaptureResultManager: CameraCaptureResultManager,
        private val resultManager: ResultManager
    ) : () -> Observable<Action> {
        override fun invoke(): Observable<Action> {
            // merge subscribes to the sources in list order. The two just() sources emit on
            // subscription, so LoadData and then Init always arrive before any socket or result
            // event. Everything is then delivered on the main thread.
            return Observable.merge(
                listOf(
                    Observable.just(Action.LoadData(LoadingType.LOAD)),
                    Observable.just(Action.Init),
                    // Only socket events that belong to the opened chat are passed on
                    socketInfoManager.newMessagesObservable.filter {
                        // The chat id comes from either Param variant, so both paths must stay in
                        // the when for it to remain exhaustive.
                        it.msg.chatId == when (param) {
                            is ChatView.Param.WithFullModel -> param.chat.id
                            is ChatView.Param.WithId -> param.chatId
                        }
                    }.map { Action.AddNewMessage(it) },
                    socketInfoManager.messageDeletedObservable.filter {
                        // Deletions use the same chat id filter as new messages. Deletions for
                        // other chats are dropped.
                        it.msg.chatId == when (param) {
                            is ChatView.Param.WithFullModel -> param.chat.id
                            is ChatView.Param.WithId -> param.chatId
                        }
                    }.map { Action.DeleteMessage(it) },
                    commonResultManager.dialogOptionSelection.resultObservable(
                        ADD_MEDIA_REQUEST_CODE
                    ).map { Action.ProcessAddMediaResult(it) },
                    cameraCaptureResultManager.cameraMediaCreation.resultObservable(
                        OPEN_CAMERA_REQUEST_CODE
                    ).map { Action.ProcessCameraResult(it) },
                    galleryManager.getOnPhotoCapturedObservable(
                        60003
                    ).map { Action.ProcessGalleryResult(it) },
                    galleryManager.getOnPdfPickedObservable(
                        60004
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

    class ActorImpl constructor(
        private val param: ChatView.Param?,
        private val commonResultManager: CommonResultManager,
        private val galleryManager: GalleryManager,
        private val stringsManager: StringsManager,
        private val filesManager: InternalFilesManager,
        private val logger: Logger,
        private val pdfWeevely: PdfWeevely,
        private val state: State
    ) : (State, Action) -> Observable<out Effect> {

        /**
         * Each option pairs a fixed key with a localized label. Only the labels depend on the
         * context. The order is CAMERA, GALLERY, FILES.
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

        private fun getFileExtension(url: String): String {
            // With no content disposition and no MIME type, the name is guessed from the URL
            // alone. The !! throws if the result is null.
            var fileName = URLUtil.guessFileName(url, null, null)!!
            fileName = fileName.substring(fileName.lastIndexOf("."))
            return fileName
        }
    }

    /**
     * The actor emits these results and the reducer turns them into state changes.
     */
    sealed class Effect {
        data object CameraMediaCancelled : Effect()

        data class CameraPhotoAdded(val uri: Uri) : Effect()

        data object EnableInputVisibility : Effect()

        data object EventSend : Effect()

        data object FieldsCleared : Effect()

        data object FilesDeleted : Effect()

        data class FilesFieldValidationResult(val result: ValidationResult) : Effect()

        data class FormValidated(val isValid: Boolean) : Effect()

        data object GalleryCanceled : Effect()

        data object GalleryDenied : Effect()

        data object GalleryPhotoChooseCancelled : Effect()

        data class GalleryPhotoChoosed(val photos: List<Uri>) : Effect()

        data object GalleryShouldShowPermissionDialog : Effect()
    }
}
