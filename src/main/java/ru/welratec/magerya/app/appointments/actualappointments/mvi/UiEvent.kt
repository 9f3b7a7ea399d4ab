/*
 * Clicks the actual-appointments screen can emit; all except CreateReceptionClicked carry a Long
 * appointment id.
 */
package ru.welratec.magerya.app.appointments.actualappointments.mvi

sealed class UiEvent {

    data class ExpandAppointmentClicked(val id: Long) : UiEvent()
    data class PayAppointmentClicked(val id: Long) : UiEvent()
    data object CreateReceptionClicked : UiEvent()
    data class ConfirmAppointmentClicked(val id: Long): UiEvent()
}
