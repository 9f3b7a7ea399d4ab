/*
 * Everything the archive analysis screen renders, rebuilt whole from each feature state.
 */
package ru.welratec.magerya.app.analysistabs.archiveanalysis.mvi

import ru.mellevia.core.ui.adapters.base.DiffItem

data class ViewModel(
    val isPullToRefreshVisible: Boolean,
    val data: List<DiffItem>,
    val isEmptyDatasetVisible: Boolean,
    val selectedPatientName: String
)
