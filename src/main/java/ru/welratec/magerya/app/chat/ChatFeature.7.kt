package ru.welratec.magerya.app.chat

import android.net.Uri
import ru.mellevia.core.ui.BaseFeature
import ru.mellevia.core.unclassifiedcommonmodels.dataprocessing.DataLoadingOperation
import ru.mellevia.core.unclassifiedcommonmodels.dataprocessing.DataProcessingEffect
import ru.mellevia.core.unclassifiedcommonmodels.dataprocessing.DataProcessingOperation
import ru.mellevia.core.unclassifiedcommonmodels.dataprocessing.OperationState
import ru.mellevia.core.util.validation.ValidationResult

/**
 * State starts as State(). ActorImpl turns wishes into effects, and ReducerImpl turns each effect
 * into a new State.
 */
class ChatFeature : BaseFeature<ChatFeature.Wish, ChatFeature.Action, ChatFeature.Effect, ChatFeature.State, ChatFeature.News>(
    initialState = State(),
    actor = ActorImpl(),
    reducer = ReducerImpl()
) {

    // Turns each Effect into the next State
    class ReducerImpl : (State, Effect) -> State {
        /**
         * Messages are kept newest-first: days are sorted by descending date, and each day's list
         * runs from newest to oldest. Loaded reads recentMsgTime from the first message and
         * oldMsgTime from the last, so it relies on that order in the incoming list.
         */
        override fun invoke(state: State, effect: Effect): State {
            return with(state) {
                when (effect) {
                    // Effects that return copy() leave every field unchanged. They only matter to
                    // the actor or to news.
                    Effect.EventSend -> copy()
                    Effect.Loading -> copy(loadingState = DataLoadingOperation.LoadingData(OperationState.PROGRESS))
                    is Effect.Loaded -> copy(
                        loadingState = DataLoadingOperation.Idle,
                        data = effect.messages.groupBy({ it.sendingTime.toLocalDate() }).toSortedMap(compareByDescending { it }),
                        recentMsgTime = effect.messages.firstOrNull()?.sendingTimeRaw,
                        oldMsgTime = effect.messages.lastOrNull()?.sendingTimeRaw,
                        isMoreDataAvailable = true,
                        hasMessages = effect.messages.isNotEmpty(),
                        messageInputVisible = effect.isMessageInputVisible,
                        chat = effect.chat
                    )
                    is Effect.LoadingError -> { copy(
                        loadingState = DataLoadingOperation.LoadingData(OperationState.NETWORK_ERROR)
                    ) }
                    Effect.EnableInputVisibility -> { copy(messageInputVisible = true) }
                    is Effect.MessageAdded -> {
                        // With no data yet, this starts from an empty map, so the first message
                        // still creates its day. It is inserted at index 0 because it is the
                        // newest in its day.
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
                        val chatsContent = this.data?.toMutableMap() ?: mutableMapOf()
                        val chatMessagesSet = (chatsContent[effect.msg.sendingTime.toLocalDate()] ?: emptyList()).toMutableList()
                        // Deletion matches by id inside the deleted message's day only. If that
                        // day was not held, an empty list is stored under it.
                        chatMessagesSet.removeIf { it.id == effect.msg.id }
                        chatsContent[effect.msg.sendingTime.toLocalDate()] = chatMessagesSet
                        copy(
                            data = chatsContent.toSortedMap(compareByDescending { it }),
                            recentMsgTime = effect.msg.sendingTimeRaw
                        )
                    }
                    is Effect.MediaTypeSelected -> copy()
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
                        // newest-first. An empty page sets isMoreDataAvailable to false and keeps
                        // the previous oldMsgTime. For example, with 12 March held as [m5, m4] and
                        // a page of [m3, m2], 12 March becomes [m5, m4, m3, m2].
                        when (effect.effect) {
                            is DataProcessingEffect.Processing -> {
                                copy(msgLoadingOldState = DataProcessingOperation.ProcessingData(OperationState.PROGRESS))
                            }
                            is DataProcessingEffect.ProcessingError -> {
                                copy(msgLoadingOldState = DataProcessingOperation.ProcessingData(OperationState.NETWORK_ERROR))
                            }
                            is DataProcessingEffect.Processed -> {
                                copy(
                                    msgLoadingOldState = DataProcessingOperation.Idle,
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
                                    isMoreDataAvailable = effect.effect.payload.isNotEmpty(),
                                    oldMsgTime = effect.effect.payload.lastOrNull()?.sendingTimeRaw ?: oldMsgTime
                                )
                            }
                        }
                    }
                    is Effect.LoadingMessagesAfter -> {
                        // A newer page goes in at index 0 of each day's list, ahead of what is
                        // already held. recentMsgTime takes the first payload item, or keeps its
                        // old value when the page is empty. isMoreDataAvailable is not changed
                        // here.
                        when (effect.effect) {
                            is DataProcessingEffect.Processing -> {
                                copy(msgLoadingRecentState = DataProcessingOperation.ProcessingData(OperationState.PROGRESS))
                            }
                            is DataProcessingEffect.ProcessingError -> {
                                copy(msgLoadingRecentState = DataProcessingOperation.ProcessingData(OperationState.NETWORK_ERROR))
                            }
                            is DataProcessingEffect.Processed -> {
                                copy(
                                    msgLoadingRecentState = DataProcessingOperation.Idle,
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
                        msgError = when (val result = effect.result) {
                            is ValidationResult.Ok -> null
                            is ValidationResult.Error -> result.errorMsg
                        })

                    is Effect.FilesFieldValidationResult -> copy(
                        filesError = when (val result = effect.result) {
                            is ValidationResult.Ok -> null
                            is ValidationResult.Error -> result.errorMsg
                        })

                    is Effect.MessageChanged -> copy(msg = effect.text)
                    Effect.PdfSelectionStarted -> copy()
                    // This resets the whole form after sending. isFormValid goes back to false, so
                    // a new message must be validated again.
                    Effect.FieldsCleared -> copy(
                        msg = "",
                        files = emptyList(),
                        msgError = null,
                        filesError = null,
                        isFormValid = false
                    )
                    Effect.MessageWithFilesCreated -> copy()
                    Effect.MessageWithFilesCreationCancelled -> copy()
                    Effect.MessageSendedViaSocket -> copy()
                    Effect.ImagePicked -> copy(isCameraActive = false)
                    // isCameraActive is true between a pick request and ImagePicked.
                    Effect.NeedToPickImage -> copy(isCameraActive = true)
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
                        // Old files keep their order, and new files whose string form is already
                        // there are dropped. For example, old [a, b] and new [b, c] give [a, b,
                        // c]. Repeats inside newFiles itself are kept.
                        addAll(addedFiles)
                    }
                }
    }
}
