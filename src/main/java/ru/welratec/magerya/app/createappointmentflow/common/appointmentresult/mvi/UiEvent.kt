/*
 * Lists the four payload-free user actions on the result screen; each one maps to a single feature
 * wish.
 */
package ru.welratec.magerya.app.createappointmentflow.common.appointmentresult.mvi

sealed class UiEvent {
    data object OkClicked : UiEvent()
    data object CloseClicked : UiEvent()
    data object NavigateToClicked : UiEvent()
    data object AddEventToCalendarClicked : UiEvent()
}
