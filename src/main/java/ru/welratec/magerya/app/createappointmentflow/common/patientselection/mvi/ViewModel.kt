/*
 * Render state for the patient selection screen: list rows plus three visibility flags derived
 * from feature state.
 */
package ru.welratec.magerya.app.createappointmentflow.common.patientselection.mvi

import ru.mellevia.core.ui.adapters.base.DiffItem

data class ViewModel(
    val data: List<DiffItem>, /*list[PatientUIModel]*/
    val isMainLoaderVisible: Boolean,
    val isPullToRefreshVisible: Boolean,
    val isContentContainerVisible: Boolean,
)
