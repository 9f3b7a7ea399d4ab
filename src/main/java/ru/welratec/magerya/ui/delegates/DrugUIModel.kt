/*
 * One drug row's display data. Rows match by id, and a change in any other field, such as active,
 * counts as changed contents of that row.
 */
package ru.welratec.magerya.ui.delegates

import androidx.annotation.DrawableRes
import ru.mellevia.core.ui.adapters.base.DiffItem

data class DrugUIModel(
    val id: Int,
    @DrawableRes val image: Int,
    val name: String,
    val dose: String,
    val time: String?,
    val frequency: String,
    val active: Boolean
) : DiffItem {

    override fun areItemsTheSame(newItem: DiffItem) = newItem is DrugUIModel && id == newItem.id

    override fun areContentsTheSame(newItem: DiffItem) = this == newItem
}
