/*
 * Row model for a checkable service type. Two rows are the same item when their ids match, and
 * their contents match when id, name and isChecked all agree; isChecked defaults to false.
 */
package ru.welratec.magerya.ui.delegates

import ru.mellevia.core.ui.adapters.base.DiffItem

data class ServiceTypeUIModel(
    val id: Long,
    val name: String,
    val isChecked: Boolean = false
) : DiffItem {

    override fun areItemsTheSame(newItem: DiffItem): Boolean {
        return newItem is ServiceTypeUIModel && id == newItem.id
    }

    override fun areContentsTheSame(newItem: DiffItem): Boolean {
        return newItem is ServiceTypeUIModel &&
                id == newItem.id &&
                name == newItem.name &&
                isChecked == newItem.isChecked
    }
}
