/*
 * One dose time as a list item. Any two count as the same item, and their contents are compared by
 * time.
 */
package ru.welratec.magerya.ui.delegates

import org.joda.time.LocalTime
import ru.mellevia.core.ui.adapters.base.DiffItem

data class DrugTimeUIModel(
    val time: LocalTime
) : DiffItem {
    override fun areItemsTheSame(newItem: DiffItem) = newItem is DrugTimeUIModel

    override fun areContentsTheSame(newItem: DiffItem) = this == newItem
}
