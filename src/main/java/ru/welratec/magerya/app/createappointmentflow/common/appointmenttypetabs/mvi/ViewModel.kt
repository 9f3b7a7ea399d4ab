/*
 * Immutable state of an optional patient and two flags, with data-class value equality and copy.
 */
package ru.welratec.magerya.app.createappointmentflow.common.appointmenttypetabs.mvi

import ru.welratec.magerya.common.data.models.classes.PatientModel

data class ViewModel(
    val patientModel: PatientModel?,
    val isEighteenEnabled: Boolean,
    val isEighteenStartChecked: Boolean,
)
