/*
 * Weekday row model whose identity is the day text rather than id; content equality compares id,
 * day and isSelected, and selection starts false unless given.
 */
package ru.welratec.magerya.ui.delegates

import ru.mellevia.core.ui.adapters.base.DiffItem

data class WeekIntervalUIModel(
    val id: Int,
    val day: String,
    val isSelected: Boolean = false
) : DiffItem {

    override fun areItemsTheSame(newItem: DiffItem): Boolean {
        return newItem is WeekIntervalUIModel && day == newItem.day
    }

    override fun areContentsTheSame(newItem: DiffItem): Boolean {
        return this == newItem
    }
}
