/*
 * Declares the three events the calendar view can send, which Bindings maps to feature wishes.
 */
package ru.welratec.magerya.app.bottomsheetcalendar.mvi

import ru.welratec.magerya.common.data.models.classes.date.CalendarSupportDataModel

sealed class UiEvent {
    data class DateChanged(val currentModel: CalendarSupportDataModel) : UiEvent()
    data object SelectClick : UiEvent()
    data object ClearTime : UiEvent()
}
