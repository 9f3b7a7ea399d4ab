/*
 * Defines the closed set of inputs the chat screen can emit, mostly payload-free objects, with a
 * few data classes carrying a questionnaire id, picked image URIs, typed text or a document model.
 */
package ru.welratec.magerya.app.chat.mvi

import android.net.Uri
import ru.welratec.magerya.ui.delegates.chat.ChatDocumentUIModel

/**
 * Sealed, so a when over UiEvent can cover every subtype without an else branch.
 */
sealed class UiEvent {
    data object SendMsgClicked : UiEvent()
    data object LoadItemsAfter : UiEvent()
    data object LoadItemsBefore : UiEvent()
    data class QuestionnaireClicked(val questionnaireId: Long) : UiEvent()
    data object AddMediaClicked : UiEvent()
    data object RationaleGalleryDialogOkClicked : UiEvent()
    data object GoToPermissionSettingDialogOkClicked : UiEvent()
    data class ImagesPickingSuccess(val images: List<Uri>) : UiEvent()
    data object ImagesPickingFailed : UiEvent()
    data object ImagesPickingIntentSent : UiEvent()
    data class MessageFieldChanging(val text: String): UiEvent()
    data object DeleteMedias : UiEvent()
    data object OpenAnalysis : UiEvent()
    data object RefreshChat : UiEvent()
    data object DocumentsClicked : UiEvent()
    data class DocumentClicked(val document: ChatDocumentUIModel) : UiEvent()
}
