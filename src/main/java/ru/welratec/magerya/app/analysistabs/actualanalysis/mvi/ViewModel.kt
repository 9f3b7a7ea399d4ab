/*
 * Render state built from each feature State emission, with data holding the mapped list items.
 */
package ru.welratec.magerya.app.analysistabs.actualanalysis.mvi

import ru.mellevia.core.ui.adapters.base.DiffItem

data class ViewModel(
    val isPullToRefreshVisible: Boolean,
    val data: List<DiffItem>,
    val isEmptyDatasetVisible: Boolean,
    val selectedPatientName: String
)
