/*
 * Render state for the services screen: loader flags plus the service and type list items.
 */
package ru.welratec.magerya.app.home.common.services.mvi

import ru.mellevia.core.ui.adapters.base.DiffItem

data class ViewModel(
    val isMainLoaderVisible: Boolean,
    val isPullToRefreshVisible: Boolean,
    val services: List<DiffItem>,
    val types: List<DiffItem>
)
