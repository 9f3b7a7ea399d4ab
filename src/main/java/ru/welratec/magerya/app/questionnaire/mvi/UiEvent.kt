/*
 * Lists the inputs the questionnaire view can send. Bindings maps each subtype onto the feature
 * wish of the same name.
 */
package ru.welratec.magerya.app.questionnaire.mvi

import java.util.Date

import ru.welratec.magerya.common.ui.views.TextInputFieldView

sealed class UiEvent {
    class FieldsAdded(val questionFields: List<TextInputFieldView>) : UiEvent()
    class OpenCalendar(val title: String, val viewId: Int) : UiEvent()
    data object SendQuestionnaire : UiEvent()
    data object UpdateQuestionnaire : UiEvent()
    data object NavToSchedule : UiEvent()
    data object BackToChat : UiEvent()
    /**
     * Carries the field itself together with its new text, so the feature can tell which input
     * changed.
     */
    class FieldTextChanged(val questionField: TextInputFieldView, val newText: String) : UiEvent()
    class FieldDateChanged(val questionField: TextInputFieldView, val newDate: Date) : UiEvent()
}
