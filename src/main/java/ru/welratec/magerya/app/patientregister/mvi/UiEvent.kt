/*
 * User input events from the registration screen, each carrying the new field value; Bindings maps
 * each one to a Wish.
 */
package ru.welratec.magerya.app.patientregister.mvi

sealed class UiEvent {
    data class FirstNameChanging(val newValue: String) : UiEvent()
    data class LastNameChanging(val newValue: String) : UiEvent()
    data class PatronymicChanging(val newValue: String) : UiEvent()
    data class EmailChanging(val newValue: String) : UiEvent()
    data class BirthChanging(val newValue: String) : UiEvent()
    /**
     * A value of -1 is treated as no sex selected.
     */
    data class SexChanging(val newValue: Int) : UiEvent()
    data object RegistrationClicked : UiEvent()
}
