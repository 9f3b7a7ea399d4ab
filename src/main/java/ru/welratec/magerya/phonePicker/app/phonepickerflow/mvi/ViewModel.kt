/*
 * Country picker screen state: loader visibility plus the country rows.
 */
package ru.welratec.magerya.phonepicker.app.phonepickerflow.mvi

import ru.mellevia.core.ui.adapters.base.DiffItem

data class ViewModel(
    val isMainLoaderVisible: Boolean,
    val countries: List<DiffItem>
)
