/*
 * Actions the patient filter screen reports: clear, confirm, and pick a patient by id.
 */
package ru.welratec.magerya.app.profile.documents.filterpatient.mvi

sealed class UiEvent {

    object Clear : UiEvent()

    object SelectClick : UiEvent()

    data class PatientClicked(
        val id: Long,
    ) : UiEvent()

}
