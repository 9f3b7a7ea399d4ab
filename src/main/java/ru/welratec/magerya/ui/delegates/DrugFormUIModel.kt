/*
 * Holds one selectable drug-form row for a diff-based list; rows match by name alone, while the
 * content check compares every field, isSelected included.
 */
package ru.welratec.magerya.ui.delegates

import ru.mellevia.core.ui.adapters.base.DiffItem

data class DrugFormUIModel(
    val id: Int,
    val name: String,
    val image: Int,
    val isSelected: Boolean,
) : DiffItem {

    override fun areItemsTheSame(newItem: DiffItem): Boolean {
        return newItem is DrugFormUIModel && this.name == newItem.name
    }

    override fun areContentsTheSame(newItem: DiffItem): Boolean {
        return this == newItem
    }
}
