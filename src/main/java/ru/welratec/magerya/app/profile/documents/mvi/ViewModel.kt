/*
 * Immutable screen state of visibility flags plus filter and item rows as DiffItem lists; changes
 * are made with copy(), and equality compares every field.
 */
package ru.welratec.magerya.app.profile.documents.mvi

import ru.mellevia.core.ui.adapters.base.DiffItem

data class ViewModel(
    val isMainLoaderVisible: Boolean,
    val isPullToRefreshVisible: Boolean,

    val isClearFiltersBtnVisible: Boolean,
    val isNoDocumentsVisible: Boolean,
    val isNoFiltersVisible: Boolean,

    val filters: List<DiffItem>,
    val data: List<DiffItem>
)
