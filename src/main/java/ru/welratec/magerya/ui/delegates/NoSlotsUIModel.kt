/*
 * Field-less list item: every instance counts as the same row, but contents match only for the
 * identical instance.
 */
package ru.welratec.magerya.ui.delegates

import ru.mellevia.core.ui.adapters.base.DiffItem

class NoSlotsUIModel : DiffItem {
    override fun areItemsTheSame(newItem: DiffItem): Boolean {
        return newItem is NoSlotsUIModel
    }

    override fun areContentsTheSame(newItem: DiffItem): Boolean {
        return this == newItem
    }
}
