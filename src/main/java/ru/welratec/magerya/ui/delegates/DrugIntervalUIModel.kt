/*
 * Models one weekday entry; rows match by id, so changing the weekday for the same id updates that
 * row in place.
 */
package ru.welratec.magerya.ui.delegates

import ru.mellevia.core.ui.adapters.base.DiffItem

data class DrugIntervalUIModel(
    val id: Int,
    val weekday: String
) : DiffItem {

    override fun areItemsTheSame(newItem: DiffItem): Boolean {
        return newItem is DrugIntervalUIModel && this.id == newItem.id
    }

    override fun areContentsTheSame(newItem: DiffItem): Boolean {
        return this == newItem
    }
}
