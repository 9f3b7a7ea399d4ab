/*
 * Screen state built from the feature State; validationResults passes through unchanged and may be
 * null.
 */
package ru.welratec.magerya.app.patientregister.mvi

import ru.welratec.magerya.app.patientregister.PatientRegisterFieldTypes

data class ViewModel(
    val isRegistrationEnabled: Boolean,
    val isAgeError: Boolean,
    val validationResults: Map<PatientRegisterFieldTypes, String?>?
)
