/*
 * User actions on the doctor selection screen; Bindings maps each one to a feature Wish.
 */
package ru.welratec.magerya.app.createappointmentflow.common.doctorselection.mvi

sealed class UiEvent {

    data class CreateReceptionClicked(
        val id: Long
    ) : UiEvent()

    data object RefreshData : UiEvent()

    data object ChangePatientClicked : UiEvent()

    data object CloseClicked: UiEvent()
}
