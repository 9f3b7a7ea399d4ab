/*
 * Card data for NewsDelegate; items match by id, while content equality uses the data-class equals
 * over all four fields.
 */
package ru.welratec.magerya.ui.delegates

import ru.mellevia.core.ui.adapters.base.DiffItem

data class NewsUIModel(
    val id: Long,
    val name: String,
    val image: String?,
    val shortDescription: String
) : DiffItem {

    override fun areItemsTheSame(newItem: DiffItem): Boolean
        = newItem is NewsUIModel && id == newItem.id

    override fun areContentsTheSame(newItem: DiffItem): Boolean
        = this == newItem
}
