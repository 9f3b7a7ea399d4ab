package ru.welratec.magerya.app.chat

import android.content.Context
import android.net.Uri
import ru.mellevia.core.ui.BaseFeature
import ru.mellevia.core.unclassifiedcommonmodels.dataprocessing.DataProcessingEffect
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorEvent
import ru.welratec.magerya.common.app.choosedialog.DialogOption
import ru.welratec.magerya.common.data.models.enums.ChooseMediaType
import ru.welratec.magerya.common.util.CommonUtils

/**
 * The Android Context is kept for the feature's lifetime. Actions never produce news directly
 * (actionToNews is a no-op); the UI learns of one-off events only through NewsPublisherImpl.
 */
class ChatFeature(
    initialState: State,
    bootstrapper: Bootstrapper<Action>,
    actor: Actor<State, Action, Effect>,
    newsPublisher: NewsPublisher<Action, Effect, State, News>,
    postProcessor: PostProcessor<Action, Effect, State>,
    reducer: Reducer<State, Effect>,
    private val context: Context
) : BaseFeature<Wish, Action, Effect, State, News>(
    initialState = initialState,
    bootstrapper = bootstrapper,
    wishToAction = { wish -> wish.toAction() },
    actor = actor,
    reducer = reducer,
    newsPublisher = newsPublisher,
    actionToNews = {},
    postProcessor = postProcessor
) {

    // Nullable chat fields stay null until their loading effects fill them; myId, role and the
    // lists always have a value.
    data class State(
        // Chat specific
        val urgency: ChatUrgency?,
        val doctor: ChatDoctorUI?,
        val chatDate: String?,
        val chatTime: String?,
        // System Me
        val myId: Long,
        // List
        val messages: List<ChatMessageUI>,
        val role: ProfileRole,
        val messageFieldText: String,
        val state: AppState,
        val actionsAllowed: Boolean,
        // Pager
        val perPage: Int,
        val paginationState: PaginationState,
        // Files
        val mediaPopup: Boolean,
        val mediaTypeOptions: List<DialogOption>,
        val filesList: List<FileUI>
    ) {
        /**
         * Initialised once per instance, not a getter; every copy() builds a new State, so it
         * tracks the current text and files. Whitespace-only text with no files cannot be sent,
         * while files alone can.
         */
        val canSendMessage: Boolean =
            messageFieldText.isNotBlank() || filesList.isNotEmpty()
    }

    // Navigation requests for the coordinator, kept apart from News. Where present, requestCode
    // travels with the event so a returned result can be matched to it.
    sealed class Events : CoordinatorEvent() {
        data class CreateChatMessageWithFiles(
            val requestCode: String,
            val chatId: Long,
            val message: String,
            val files: List<Uri>
        ) : Events()

        data class OpenAnalysis(
            val requestCode: String,
            val doctorId: Long,
            val patientId: Long
        ) : Events()

        data class OpenCamera(val requestCode: String) : Events()
        data object OpenDocuments : Events()
        data class OpenMediaTypeChoose(
            val requestCode: String,
            val options: List<DialogOption>
        ) : Events()

        data class OpenPdf(val url: String) : Events()
        data class OpenQuestionnaire(val questionnaireId: Long) : Events()
        data object OpenSettings : Events()
    }

    sealed class News {
        data class Base(val news: BaseFeature.BaseNews) : News()
        data object ShouldShowGalleryRationaleDialog : News()
        data object ShouldShowGalleryDeniedDialog : News()
        data class OpenPhoto(val url: String) : News()
    }

    // Turns loading errors and gallery/photo effects into one-off news for the UI.
    class NewsPublisherImpl(val context: Context) :
        Function3<Action, Effect, State, News?> {
        /**
         * This is the only source of News, because actionToNews is empty. Errors from
         * LoadingUrgency and LoadingDoctor fall to else and produce no news. For paging loads,
         * only a ProcessingError yields news; other processing states return null.
         */
        override fun invoke(action: Action, effect: Effect, state: State): News? =
            when (effect) {
                is Effect.LoadingError ->
                    CommonUtils.processError(context, effect.throwable)
                        ?.let { News.Base(it) }
                is Effect.LoadingMessagesAfter ->
                    if (effect.effect is DataProcessingEffect.ProcessingError)
                        // processError may return null, and then no news is emitted for this
                        // error.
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
         * Any edit to the text or the attached files re-runs validation, so canSendMessage and the
         * UI stay in step. Both send paths (with files and via socket) lead to ClearFields.
         * FieldsCleared then triggers one more validation on the emptied fields. FieldsValidated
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
                    // The when has no else branch, so adding a ChooseMediaType value will not
                    // compile until it is mapped to an action here.
                    when (effect.type) {
                        ChooseMediaType.GALLERY -> Action.OpenGallery
                        ChooseMediaType.CAMERA -> Action.OpenCamera
                        ChooseMediaType.FILES -> Action.OpenPdfSelection
                    }
                }
                else -> null
            }
    }

    // Wishes come from the UI and are turned into Actions by toAction() before the actor sees
    // them.
    sealed class Wish {
        data class SetPatientId(val patientId: Long) : Wish()
        data class SetDoctorId(val doctorId: Long) : Wish()
        data class SetChatType(val chatTypeUI: ChatTypeUI) : Wish()

        object LoadMoreChats : Wish()
        data class ChatClicked(val chatId: Long) : Wish()

        data class MessageChanged(val message: String) : Wish()

        object InitializeChat : Wish()
        object LoadFreshMessages : Wish()
        object SendMessage : Wish()
        object AttachClicked : Wish()

        object GalleryClicked : Wish()
        object GalleryPermissionRequested : Wish()
        object GalleryAllowed : Wish()
        object GalleryDenied : Wish()
        data class PhotoClicked(val uri: String) : Wish()
        data class PhotoDeleted(val id: Long) : Wish()

        object PdfSelectionStarted : Wish()
        data class PdfChoosed(val files: List<Uri>) : Wish()
        data class PdfClicked(val url: String) : Wish()
        data class PdfDeleted(val url: String) : Wish()

        object OpenCameraAllowed : Wish()
        object OpenCameraDenied : Wish()
        data class CameraPhotoAdded(val uri: Uri) : Wish()

        data class RemoveFile(val file: FileUI) : Wish()

        object OpenSettings : Wish()
        object PermissionDenied : Wish()
    }

    // Effects are the only input to the reducer, NewsPublisherImpl and PostProcessorImpl. A new
    // Effect that needs news or a follow-up action must be added to their when expressions,
    // otherwise it falls to else and yields null.
    sealed class Effect {
        data class SetPatientId(val patientId: Long) : Effect()
        data class SetDoctorId(val doctorId: Long) : Effect()
        data class SetChatType(val chatTypeUI: ChatTypeUI) : Effect()

        data class LoadingUrgency(val effect: DataProcessingEffect) : Effect()
        data class LoadingDoctor(val effect: DataProcessingEffect) : Effect()
        data class SetChatTime(val time: String) : Effect()
        data class SetChatDate(val date: String) : Effect()
        object CreatingChat : Effect()

        data class LoadingMessagesAfter(val effect: DataProcessingEffect) : Effect()
        data class LoadingMessagesBefore(val effect: DataProcessingEffect) : Effect()
        data class SetMessages(val list: List<ChatMessageUI>) : Effect()
        data class SetReadyToPaginate(val isReady: Boolean) : Effect()
        data class SetRole(val role: ProfileRole) : Effect()

        data class MessageChanged(val message: String) : Effect()
        object MessageWithFilesCreated : Effect()
        object MessageSendedViaSocket : Effect()
        object SendingMessageWithFiles : Effect()
        object GettingFiles : Effect()
        data class ErrorSendingMessageWithFiles(val throwable: Throwable) : Effect()

        object GalleryShouldShowPermissionDialog : Effect()
        object GalleryAllowed : Effect()
        object GalleryDenied : Effect()
        data class GalleryPhotoChoosed(val uris: List<Uri>) : Effect()
        data class PhotoDeleted(val id: Long) : Effect()

        object PdfPermissionGranted : Effect()
        object PdfPermissionDenied : Effect()
        data object PdfSelectionStarted : Effect()
        data class PdfChoosed(val files: List<Uri>) : Effect()
        data class PdfDeleted(val url: String) : Effect()

        object OpenCameraAllowed : Effect()
        object OpenCameraDenied : Effect()
        data class CameraPhotoAdded(val uri: Uri) : Effect()

        object FieldsValidated : Effect()
        object FieldsCleared : Effect()

        object ErrorPresented : Effect()
        data class LoadingError(val throwable: Throwable) : Effect()

        data class MediaTypeSelected(val type: ChooseMediaType) : Effect()
        object PhotoPopupShown : Effect()

        data class OpenPhoto(val photoUrl: String) : Effect()
        data class FilesDeleted(val list: List<FileUI>) : Effect()

        object SocketConnected : Effect()
        object PaginationStarted : Effect()
        object PaginationFinished : Effect()
    }

    // Abstract rather than sealed, so a when over Action is not exhaustive and needs an else
    // branch. LoadMessagesAfter, LoadMessagesBefore and the Validate* actions have no matching
    // Wish; they are raised internally, for example ValidateAllFields and ClearFields by
    // PostProcessorImpl.
    abstract class Action {
        object InitializeChat : Action()
        object LoadFreshMessages : Action()
        object LoadMessagesAfter : Action()
        object LoadMessagesBefore : Action()
        object PaginationStarted : Action()
        object PaginationFinished : Action()

        data class SetPatientId(val patientId: Long) : Action()
        data class SetDoctorId(val doctorId: Long) : Action()
        data class SetChatType(val chatTypeUI: ChatTypeUI) : Action()

        object ValidateAllFields : Action()
        object ValidateMessage : Action()
        object ValidateFiles : Action()

        object SendMessage : Action()
        object ClearFields : Action()

        object OpenGallery : Action()
        object OpenCamera : Action()
        object RequestGalleryPermission : Action()
        object GalleryAllowed : Action()
        object GalleryDenied : Action()

        object OpenPdfSelection : Action()
        object PdfPermissionGranted : Action()
        object PdfPermissionDenied : Action()

        object OpenCameraAllowed : Action()
        object OpenCameraDenied : Action()
        object CameraPhotoAdded : Action()
    }
}
