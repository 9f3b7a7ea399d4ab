/*
 * The state the screen renders: its patient rows as diffable items and whether the main loader is
 * shown.
 */
package ru.welratec.magerya.app.analysistabs.selectpatient.mvi

import ru.mellevia.core.ui.adapters.base.DiffItem

data class ViewModel(
    val data: List<DiffItem>,
    val isMainLoaderVisible: Boolean,
)
