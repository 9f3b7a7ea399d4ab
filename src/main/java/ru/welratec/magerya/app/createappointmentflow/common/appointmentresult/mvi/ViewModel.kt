/*
 * Holds display-ready screen data. Its strings are preformatted by the state transformer, and
 * isNearestTime marks startTime as placeholder text rather than a date.
 */
package ru.welratec.magerya.app.createappointmentflow.common.appointmentresult.mvi

import ru.welratec.magerya.common.data.models.classes.DoctorModel

data class ViewModel(
    val isMainLoaderVisible: Boolean,
    val doctor: DoctorModel,
    val patient: String,
    val startTime: String,
    val isNearestTime: Boolean,
    val amount: String?,
    val visitType: String?,
    val manipulation: String?,
    val email: String?,
    val isNavigateToAvailable: Boolean
)
