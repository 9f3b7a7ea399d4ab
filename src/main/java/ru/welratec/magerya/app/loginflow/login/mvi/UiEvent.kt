/*
 * Events the login view emits; Bindings turns each into a LoginFeature wish, carrying the phone
 * text with its validity, a country code, a chosen document or a checkbox state.
 */
package ru.welratec.magerya.app.loginflow.login.mvi

import ru.welratec.magerya.common.data.models.classes.DocumentViewModel

sealed class UiEvent {
    data object LoginClicked : UiEvent()
    data object CountryPickClicked : UiEvent()

    class PhoneFieldChanging(val text: String, val isValid: Boolean) : UiEvent()
    data class CountryChanged(val countryCode: Int) : UiEvent()

    data class OpenAgreementDocument(val document : DocumentViewModel) : UiEvent()

    data class UserAgreementChecked(val isChecked : Boolean) : UiEvent()
    data class UserOfferChecked(val isChecked : Boolean) : UiEvent()
}
