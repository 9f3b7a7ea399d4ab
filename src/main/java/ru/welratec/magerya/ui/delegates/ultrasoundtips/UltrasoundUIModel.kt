/*
 * List item carrying a tip index. Any two instances count as one item, so a different position is
 * reported as changed content.
 */
package ru.welratec.magerya.ui.delegates.ultrasoundtips

import ru.mellevia.core.ui.adapters.base.DiffItem

data class UltrasoundUIModel(val position: Int) : DiffItem {
    override fun areItemsTheSame(newItem: DiffItem): Boolean {
        return newItem is UltrasoundUIModel
    }

    override fun areContentsTheSame(newItem: DiffItem): Boolean {
        return this == newItem
    }
}
