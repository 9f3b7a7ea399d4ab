/*
 * Screen state for choosing a payment method: the appointment details shown, loader and
 * offer-agreement flags, the email error text and whether the form is valid.
 */
package ru.welratec.magerya.app.createappointmentflow.common.choosepaymethod.mvi

import ru.welratec.magerya.common.data.models.classes.DoctorModel

data class ViewModel(
    val isMainLoaderVisible: Boolean,
    val patient: String,
    val doctor: DoctorModel,
    val startTime: String,
    val price: String,
    val btnPayText: String,
    val visitType: String,
    val manipulation: String?,
    val isOfflineAppointment: Boolean,
    val showOfferAgreement: Boolean,
    val isPsychology: Boolean,
    val emailError: String?,
    val isFormValid: Boolean
)
