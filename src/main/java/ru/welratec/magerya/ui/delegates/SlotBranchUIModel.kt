/*
 * Row model for one branch choice: identity is its id, and content equality compares all four
 * fields, so a change to isSelected or isPsychology alone still counts as changed content.
 */
package ru.welratec.magerya.ui.delegates

import ru.mellevia.core.ui.adapters.base.DiffItem

data class SlotBranchUIModel(
    val id: Long,
    val name: String,
    val isSelected: Boolean,
    val isPsychology: Boolean
) : DiffItem {

    override fun areItemsTheSame(newItem: DiffItem): Boolean {
        return newItem is SlotBranchUIModel && id == newItem.id
    }

    override fun areContentsTheSame(newItem: DiffItem): Boolean {
        return this == newItem
    }
}
