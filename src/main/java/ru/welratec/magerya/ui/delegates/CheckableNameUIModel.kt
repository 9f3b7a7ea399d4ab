/*
 * Row data for a selectable patient name; isChecked is a var because the row's holder stores the
 * user's choice in it.
 */
package ru.welratec.magerya.ui.delegates

import ru.mellevia.core.ui.adapters.base.DiffItem

data class CheckableNameUIModel (
    val id: Long,
    val fullName: String,
    var isChecked: Boolean
) : DiffItem {
    override fun areItemsTheSame(newItem: DiffItem): Boolean {
        // Identity is the id alone. A name or checked-state change is a content change.
        return newItem is CheckableNameUIModel && this.id == newItem.id
    }

    override fun areContentsTheSame(newItem: DiffItem): Boolean {
        // Data-class equality covers id, fullName and isChecked.
        return this == newItem
    }
}
