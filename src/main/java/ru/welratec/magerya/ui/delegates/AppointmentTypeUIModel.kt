/*
 * Treats type as the identity key for list diffing, while content comparison checks all four
 * fields, so toggling isSelected or changing the price updates the same row instead of replacing
 * it.
 */
package ru.welratec.magerya.ui.delegates

import ru.mellevia.core.ui.adapters.base.DiffItem

data class AppointmentTypeUIModel(
    val type: String,
    val name: String,
    val price: Double,
    val isSelected: Boolean
) : DiffItem {

    override fun areItemsTheSame(newItem: DiffItem): Boolean =
        newItem is AppointmentTypeUIModel && this.type == newItem.type

    override fun areContentsTheSame(newItem: DiffItem): Boolean =
        newItem is AppointmentTypeUIModel
                && this.type == newItem.type
                && this.name == newItem.name
                && this.price == newItem.price
                && this.isSelected == newItem.isSelected
}
