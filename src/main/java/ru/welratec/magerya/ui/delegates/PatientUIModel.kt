/*
 * Patient row data. Rows match by id, and contents use data-class equality over id, fullName and
 * birthDate.
 */
package ru.welratec.magerya.ui.delegates

import ru.mellevia.core.ui.adapters.base.DiffItem

data class PatientUIModel (
    val id: Long,
    val fullName: String,
    val birthDate: String
) : DiffItem {
    override fun areItemsTheSame(newItem: DiffItem): Boolean {
        return newItem is PatientUIModel && this.id == newItem.id
    }

    override fun areContentsTheSame(newItem: DiffItem): Boolean {
        return this == newItem
    }
}
