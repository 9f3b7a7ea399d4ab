/*
 * The user actions on the select-patient screen: confirming the choice, or tapping a patient by
 * id.
 */
package ru.welratec.magerya.app.analysistabs.selectpatient.mvi

sealed class UiEvent {

    data object SelectClick : UiEvent()
    data class PatientClicked(val id: Long) : UiEvent()
}
