/*
 * Render state for the legal-info view: a loader flag plus the adapter items.
 */
package ru.welratec.magerya.app.settings.common.legalinfo.mvi

import ru.mellevia.core.ui.adapters.base.DiffItem

data class ViewModel(
    val isMainLoaderVisible: Boolean,
    val data: List<DiffItem>
)
