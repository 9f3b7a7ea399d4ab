/*
 * Rendered screen state: adapter items in display order plus the day statuses.
 */
package ru.welratec.magerya.app.home.health.drugs.mvi

import ru.mellevia.core.ui.adapters.base.DiffItem
import ru.welratec.magerya.common.util.DrugDayStatus

data class ViewModel(
    val data: List<DiffItem>,
    val status: List<DrugDayStatus>
)
