/*
 * Render state for the news screen, built by Bindings from each feature state.
 */
package ru.welratec.magerya.app.home.common.news.mvi

import ru.mellevia.core.ui.adapters.base.DiffItem

data class ViewModel(
    val isMainLoaderVisible: Boolean,
    val isPullToRefreshVisible: Boolean,
    val data: List<DiffItem>
)
