/*
 * User actions on the patient selection screen, each mapped to one feature wish.
 */
package ru.welratec.magerya.app.createappointmentflow.common.patientselection.mvi

sealed class UiEvent {

    data class PatientClicked(val id: Long) : UiEvent()

    data object RefreshData: UiEvent()

    data object CloseClicked : UiEvent()
}
