/*
 * Profile screen actions: opening documents, family or settings, logging out, and refreshing. Each
 * one maps to exactly one wish.
 */
package ru.welratec.magerya.app.profile.mvi

sealed class UiEvent {
    data object OpenDocumentsClicked : UiEvent()
    data object OpenFamilyClicked : UiEvent()
    data object OpenSettingsClicked : UiEvent()
    data object LogoutClicked : UiEvent()
    data object Refresh : UiEvent()
}
