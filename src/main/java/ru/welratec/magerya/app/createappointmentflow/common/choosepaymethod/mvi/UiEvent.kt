/*
 * Lists the user actions the pay-method choice screen emits; Bindings maps each one to exactly one
 * feature Wish.
 */
package ru.welratec.magerya.app.createappointmentflow.common.choosepaymethod.mvi

sealed class UiEvent {
    data object OfferAgreementClicked : UiEvent()
    data object PayOnlineClicked : UiEvent()
    data object PayAtClinic : UiEvent()
    data object CloseClicked : UiEvent()

    data class ContractorChanging(val isPatient: Boolean) : UiEvent()
    data class FirstNameChanging(val newValue: String) : UiEvent()
    data class LastNameChanging(val newValue: String) : UiEvent()
    data class PatronymicChanging(val newValue: String) : UiEvent()
    /**
     * isValid carries the view's own phone check, so the feature receives the validity together
     * with the raw text.
     */
    data class PhoneChanging(val newValue: String, val isValid: Boolean) : UiEvent()
    data class EmailChanging(val newValue: String) : UiEvent()
}
