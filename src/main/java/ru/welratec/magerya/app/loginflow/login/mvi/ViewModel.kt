/*
 * Render data for the login screen, built from feature State by Bindings, including whether the
 * auth button may be enabled.
 */
package ru.welratec.magerya.app.loginflow.login.mvi

import ru.welratec.magerya.common.data.models.classes.DocumentViewModel
import ru.welratec.magerya.phonepicker.data.models.classes.CountryObject

data class ViewModel(
    val agreementDocuments: List<DocumentViewModel>,
    val offerAgreementDocument : DocumentViewModel?,
    val country: CountryObject,

    val isBtnAuthEnabled: Boolean
)
