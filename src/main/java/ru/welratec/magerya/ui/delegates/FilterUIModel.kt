/*
 * One filter as a list item, matched by id. The delegates show a null or zero numberOfSelected the
 * same way.
 */
package ru.welratec.magerya.ui.delegates

import ru.mellevia.core.ui.adapters.base.DiffItem

data class FilterUIModel(
    val id: Int,
    val name: String,
    val numberOfSelected: Int?
) : DiffItem {
    override fun areItemsTheSame(newItem: DiffItem) = newItem is FilterUIModel && id == newItem.id

    override fun areContentsTheSame(newItem: DiffItem) = this == newItem
}
