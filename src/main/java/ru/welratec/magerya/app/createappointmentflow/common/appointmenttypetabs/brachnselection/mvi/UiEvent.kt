/*
 * Actions the branch list reports: a branch picked by its id, or a refresh.
 */
package ru.welratec.magerya.app.createappointmentflow.common.appointmenttypetabs.brachnselection.mvi

sealed class UiEvent {
	data class BranchClicked(val id: Long) : UiEvent()
	data object RefreshData : UiEvent()
}
