/*
 * Screen actions: close, change patient, remote consultation, and the checkbox with its new
 * checked value.
 */
package ru.welratec.magerya.app.createappointmentflow.common.appointmenttypetabs.mvi

sealed class UiEvent {
	data object CloseClicked : UiEvent()
	data object ChangePatientClicked : UiEvent()
	data object RemoteConsultationClicked : UiEvent()
	data class CheckboxChecked(val isChecked: Boolean) : UiEvent()
}
