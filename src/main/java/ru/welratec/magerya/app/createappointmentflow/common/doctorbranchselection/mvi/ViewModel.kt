/*
 * Screen state for doctor-branch selection: the rows to list, both loader flags and the patient
 * name shown.
 */
package ru.welratec.magerya.app.createappointmentflow.common.doctorbranchselection.mvi

import ru.mellevia.core.ui.adapters.base.DiffItem

data class ViewModel(
    val data: List<DiffItem>,
    val isMainLoaderVisible: Boolean,
    val isPullToRefreshVisible: Boolean,
    val patientFullName: String
)
