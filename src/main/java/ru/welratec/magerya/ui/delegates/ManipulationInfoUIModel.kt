/*
 * Info row data, matched by id when the list diffs.
 */
package ru.welratec.magerya.ui.delegates

import ru.mellevia.core.ui.adapters.base.DiffItem

data class ManipulationInfoUIModel(
    val id: Long,
    val title: String,
) : DiffItem {
    override fun areItemsTheSame(newItem: DiffItem): Boolean {
        return newItem is ManipulationInfoUIModel && id == newItem.id
    }

    /**
     * Data class equality means a new title under the same id rebinds that row.
     */
    override fun areContentsTheSame(newItem: DiffItem): Boolean {
        return this == newItem
    }

}
