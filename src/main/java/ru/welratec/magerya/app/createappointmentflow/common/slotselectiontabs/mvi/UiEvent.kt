/*
 * User actions on the slot-selection screen. Bindings maps each one to a feature wish; TimeClicked
 * carries the tapped slot's position.
 */
package ru.welratec.magerya.app.createappointmentflow.common.slotselectiontabs.mvi

import org.joda.time.LocalDate

sealed class UiEvent {
    data object RefreshData : UiEvent()
    data object CreateReceptionClicked : UiEvent()
    data object ClosestTimeClicked : UiEvent()
    data object CloseClicked : UiEvent()
    data class DayClicked(val day: LocalDate) : UiEvent()
    data class TimeClicked(val position: Long) : UiEvent()
}
