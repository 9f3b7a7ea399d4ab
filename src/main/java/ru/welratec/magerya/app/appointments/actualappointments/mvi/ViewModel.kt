/*
 * Screen state: the list items, plus whether the empty-dataset view shows.
 */
package ru.welratec.magerya.app.appointments.actualappointments.mvi

import ru.mellevia.core.ui.adapters.base.DiffItem

data class ViewModel(
    val data: List<DiffItem>,
    val isEmptyDatasetVisible: Boolean
)
