/*
 * Holds an inactive drug row; rows match by id, and data-class equality over id, image and name
 * decides content changes.
 */
package ru.welratec.magerya.ui.delegates

import ru.mellevia.core.ui.adapters.base.DiffItem

data class DrugInactiveUIModel(
    val id: Int,
    val image: Int,
    val name: String,
) : DiffItem {

    override fun areItemsTheSame(newItem: DiffItem): Boolean {
        return newItem is DrugInactiveUIModel && this.id == newItem.id
    }

    override fun areContentsTheSame(newItem: DiffItem): Boolean {
        return this == newItem
    }
}
