/*
 * Rendered screen state: list rows, and whether the main loader shows.
 */
package ru.welratec.magerya.app.chatdocuments.mvi

import ru.mellevia.core.ui.adapters.base.DiffItem

data class ViewModel(
    val data: List<DiffItem>,
    val isMainLoaderVisible: Boolean,
)
