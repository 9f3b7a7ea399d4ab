/*
 * Archive list items for the adapter, plus a flag for the empty-dataset view.
 */
package ru.welratec.magerya.app.chattabs.archivechats.mvi

import ru.mellevia.core.ui.adapters.base.DiffItem

data class ViewModel(
        val data: List<DiffItem>,
        val isEmptyDatasetVisible: Boolean
)
