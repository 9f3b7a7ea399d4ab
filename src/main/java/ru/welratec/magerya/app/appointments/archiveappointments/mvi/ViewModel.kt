/*
 * State rendered by the archive screen: list items and an empty-list flag.
 */
package ru.welratec.magerya.app.appointments.archiveappointments.mvi

import ru.mellevia.core.ui.adapters.base.DiffItem

data class ViewModel(
    val data: List<DiffItem>,
    val isEmptyDatasetVisible: Boolean
)
