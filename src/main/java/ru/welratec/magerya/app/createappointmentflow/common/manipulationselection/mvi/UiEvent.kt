/*
 * User actions on the manipulation selection screen. Bindings maps each one to exactly one feature
 * wish.
 */
package ru.welratec.magerya.app.createappointmentflow.common.manipulationselection.mvi

sealed class UiEvent {

    data class CreateReceptionClicked(val id: Long) : UiEvent()
    data class SearchTextChanging(val text: String) : UiEvent()

    data object ChangePatientClicked : UiEvent()
    data object CloseClicked : UiEvent()
    data object RefreshData : UiEvent()
    data object ExecuteSearch : UiEvent()
}
