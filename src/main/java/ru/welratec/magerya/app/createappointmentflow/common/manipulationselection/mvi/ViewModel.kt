/*
 * Render state for the screen. data holds only the manipulation items that match the search, and
 * patientFullName is empty when no patient is set.
 */
package ru.welratec.magerya.app.createappointmentflow.common.manipulationselection.mvi

import ru.mellevia.core.ui.adapters.base.DiffItem

data class ViewModel(
    val data: List<DiffItem>,
    val isMainLoaderVisible: Boolean,
    val isPullToRefreshVisible: Boolean,
    val patientFullName: String
)
