/*
 * Screen state built from feature state by Bindings; the list and chart fall back to empty lists,
 * while currentPressure can be null.
 */
package ru.welratec.magerya.app.home.health.bloodpressure.mvi

import com.github.mikephil.charting.data.Entry
import ru.mellevia.core.ui.adapters.base.DiffItem
import ru.welratec.magerya.common.db.models.BloodPressure

data class ViewModel(
    val isMainLoaderVisible: Boolean,
    val isPullToRefreshVisible: Boolean,
    val data: List<DiffItem>,
    val pressureStats: List<Entry>,
    val currentPressure: BloodPressure?
)
