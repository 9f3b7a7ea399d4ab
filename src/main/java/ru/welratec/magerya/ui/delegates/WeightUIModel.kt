/*
 * Holds one date and weight as display strings for a diffing list; any two such items count as the
 * same item, so only content equality separates them.
 */
package ru.welratec.magerya.ui.delegates

import ru.mellevia.core.ui.adapters.base.DiffItem

data class WeightUIModel(
    val date: String,
    val weight: String
) : DiffItem {
    override fun areItemsTheSame(newItem: DiffItem): Boolean =
        newItem is WeightUIModel

    override fun areContentsTheSame(newItem: DiffItem): Boolean =
        this == newItem
}
