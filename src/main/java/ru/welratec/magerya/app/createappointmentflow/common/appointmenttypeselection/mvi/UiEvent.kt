/*
 * User actions on the appointment type screen, each mapped by Bindings to one feature wish.
 */
package ru.welratec.magerya.app.createappointmentflow.common.appointmenttypeselection.mvi

sealed class UiEvent {

    object CloseClicked : UiEvent()
    object ChangePatientClicked : UiEvent()
    data class AppointmentTypeClicked(val type: String) : UiEvent()
    object ActionClicked : UiEvent()
}
