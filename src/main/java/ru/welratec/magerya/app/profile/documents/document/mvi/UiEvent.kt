/*
 * Clicks the document screen reports, each mapped to a feature wish.
 */
package ru.welratec.magerya.app.profile.documents.document.mvi

sealed class UiEvent {
    object MoreClicked: UiEvent()
    object RationaleDownloadDialogOkClicked: UiEvent()
    object GoToPermissionSettingDialogOkClicked: UiEvent()
}
