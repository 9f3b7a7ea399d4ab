/*
 * Branch list entry: diffing treats rows with an equal id as the same item and compares id and
 * name for content changes.
 */
package ru.welratec.magerya.ui.delegates

import ru.mellevia.core.ui.adapters.base.DiffItem

data class BranchUIModel(
    val id: Long,
    val name: String
) : DiffItem {

    override fun areItemsTheSame(newItem: DiffItem): Boolean {
        return newItem is BranchUIModel && id == newItem.id
    }

    override fun areContentsTheSame(newItem: DiffItem): Boolean {
        return this == newItem
    }
}
