package ru.welratec.magerya.app.chat

import ru.mellevia.core.server.base.RequestResult
import ru.mellevia.core.ui.BaseFeature
import ru.mellevia.core.unclassifiedcommonmodels.dataprocessing.DataProcessingEffect
import ru.mellevia.core.util.validation.ValidationResult
import ru.welratec.magerya.common.data.models.classes.ChatMessageModel
import ru.welratec.magerya.common.data.models.classes.ChatModel
import ru.welratec.magerya.common.data.models.enums.ChooseMediaType

class ChatFeature(
    private val getSingleChatUseCase: GetSingleChatUseCase,
    private val getLastMessagesByChatIdUseCase: GetLatestMessagesByChatIdUseCase,
    private val getByChatIdAndAuthorIdUseCase: GetByChatIdAndAuthorIdUseCase,
    private val addMessageCheckUseCase: AddMessageCheckUseCase,
    private val addMessageUseCase: AddMessageUseCase,

    private val validateMessageTextUseCase: ValidateMessageTextUseCase,

    private val addMessageViaSocketUseCase: AddMessageViaSocketUseCase,
    private val getMessageCheckUseCase: GetMessageCheckUseCase,

    private val deleteMessageByIdCheckUseCase: DeleteMessageByIdCheckUseCase,
    private val deleteMessageByIdUseCase: DeleteMessageByIdUseCase,

    private val getMessageByIdUseCase: GetMessageByIdUseCase,

    private val editMessageByIdUseCase: EditMessageByIdUseCase,
    private val editMessageByIdCheckUseCase: EditMessageByIdCheckUseCase,

    private val filePathUrl: String?,
) : BaseFeature<ChatFeature.Wish, ChatFeature.Action, ChatFeature.Effect, ChatFeature.State, ChatFeature.News>() {

    /**
     * Effect is sealed, so a `when` over it must cover every case here; adding a case makes such a
     * `when` fail to compile until it is handled.
     */
    sealed class Effect {
        data object PdfChooseCancelled : Effect()
        /**
         * Chat, messages and input visibility arrive in one effect, so all three are set together.
         */
        data class Loaded(
            val chat: ChatModel,
            val messages: List<ChatMessageModel>,
            val isMessageInputVisible: Boolean,
        ) : Effect()

        data class MessageChanged(val text: String) : Effect()

        data class MessageAdded(val msg: ChatMessageModel) : Effect()

        /**
         * Loading after and loading before are separate effect types, so each paging direction
         * reports its own DataProcessingEffect.
         */
        data class LoadingMessagesAfter(
            val effect: DataProcessingEffect<List<ChatMessageModel>>
        ) : Effect()

        data class LoadingMessagesBefore(
            val effect: DataProcessingEffect<List<ChatMessageModel>>
        ) : Effect()

        data class MessageDeleted(val msg : ChatMessageModel) : Effect()

        data class MessageFieldValidationResult(val result: ValidationResult) : Effect()

        /**
         * Data objects compare equal by type and print their own name, so effects without payload
         * need no fields.
         */
        data object Loading : Effect()
        data class LoadingError(val throwable: RequestResult.Error) : Effect()
        data object MessageSendedViaSocket : Effect()
        data object MessageWithFilesCreated : Effect()

        data object MessageWithFilesCreationCancelled : Effect()

        data class OpenPhoto(val photoUrl: String) : Effect()

        data object NeedToPickImage : Effect()

        data class MediaTypeSelected(val type : ChooseMediaType) : Effect()
        data object MediaTypeSelectionCancelled : Effect()

        data object ImagePicked : Effect()
        data object GalleryStarted : Effect()
    }

}
