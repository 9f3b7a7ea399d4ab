/*
 * Rendered screen state: two loader flags plus the diffable doctor items for the list.
 */
package ru.welratec.magerya.app.home.common.mydoctors.mvi

import ru.mellevia.core.ui.adapters.base.DiffItem

data class ViewModel(
    val isMainLoaderVisible: Boolean,
    val isPullToRefreshVisible: Boolean,
    val data: List<DiffItem>
)
