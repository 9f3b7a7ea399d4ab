/*
 * Lists what the incoming call screen can report: answer, decline, back, and confirming the
 * permission settings dialog.
 */
package ru.welratec.magerya.call.app.incomingcall.mvi

/**
 * Each subtype needs a branch in Bindings' UiEventTransformer.
 */
sealed class UiEvent {
    object AnswerCall : UiEvent()
    object DeclineCall : UiEvent()
    object BackPressed : UiEvent()
    object GoToPermissionSettingDialogOkClicked : UiEvent()
}
