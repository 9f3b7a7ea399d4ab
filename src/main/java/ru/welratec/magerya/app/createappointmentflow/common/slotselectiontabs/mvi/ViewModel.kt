/*
 * Render state derived from the feature state: items for the chosen day, days that have slots, two
 * loading indicators, and button enablement.
 */
package ru.welratec.magerya.app.createappointmentflow.common.slotselectiontabs.mvi

import java.time.LocalDate
import ru.mellevia.core.ui.adapters.base.DiffItem

data class ViewModel(
    val data: List<DiffItem>,
    val availableDays: List<LocalDate>,
    val isMainLoaderVisible: Boolean,
    val isPullToRefreshVisible: Boolean,
    val isBtnCreateReceptionEnabled: Boolean,
)
