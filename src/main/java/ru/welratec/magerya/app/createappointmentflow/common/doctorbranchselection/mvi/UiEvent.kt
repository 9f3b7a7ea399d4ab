/*
 * User actions on the doctor-branch selection screen; only creating a reception carries data, the
 * chosen row's id.
 */
package ru.welratec.magerya.app.createappointmentflow.common.doctorbranchselection.mvi

sealed class UiEvent {
    data class CreateReceptionClicked(val id: Long) : UiEvent()
    data object ChangePatientClicked : UiEvent()
    data object RefreshData : UiEvent()
    data object CloseClicked : UiEvent()
}
