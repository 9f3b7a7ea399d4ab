/*
 * Priced manipulation row data for list diffing.
 */
package ru.welratec.magerya.ui.delegates

import ru.mellevia.core.ui.adapters.base.DiffItem

data class ManipulationUIModel(
    val id: Long,
    val serviceName: String,
    val price: String,
) : DiffItem {
    override fun areItemsTheSame(newItem: DiffItem): Boolean {
        return newItem is ManipulationUIModel && id == newItem.id
    }

    /**
     * Equality covers id, serviceName and price, so a price change on the same id rebinds the row.
     */
    override fun areContentsTheSame(newItem: DiffItem): Boolean {
        return this == newItem
    }

}
