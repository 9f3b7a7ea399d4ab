/*
 * Row model for a time slot: rows match by id, and contents match only when id, name and
 * isSelected are all equal.
 */
package ru.welratec.magerya.ui.delegates

import ru.mellevia.core.ui.adapters.base.DiffItem

data class SlotTimeUIModel(
    val id: Long,
    val name: String,
    val isSelected: Boolean
) : DiffItem {

    override fun areItemsTheSame(newItem: DiffItem): Boolean {
        return newItem is SlotTimeUIModel && id == newItem.id
    }

    override fun areContentsTheSame(newItem: DiffItem): Boolean {
        return this == newItem
    }
}
