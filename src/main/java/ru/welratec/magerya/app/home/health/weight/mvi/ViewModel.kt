/*
 * Render state for the weight screen, rebuilt from each feature state: loader flags, list rows,
 * chart entries and the first paged weight.
 */
package ru.welratec.magerya.app.home.health.weight.mvi

import com.github.mikephil.charting.data.Entry
import ru.mellevia.core.ui.adapters.base.DiffItem
import ru.welratec.magerya.common.db.models.Weight

data class ViewModel (
    val isMainLoaderVisible: Boolean,
    val isPullToRefreshVisible: Boolean,
    val data: List<DiffItem>,
    val weightStats: List<Entry>,
    val currentWeight: Weight?,
)
