/*
 * Render state built from SearchServiceFeature.State. services holds the service rows plus an
 * optional load-more footer.
 */
package ru.welratec.magerya.app.home.common.services.searchservice.mvi

import ru.mellevia.core.ui.adapters.base.DiffItem

data class ViewModel(
    val isMainLoaderVisible: Boolean,
    val isPullToRefreshVisible: Boolean,
    val services: List<DiffItem>,
    val searchText: String,
    val isEmptyDatasetVisible: Boolean
)
