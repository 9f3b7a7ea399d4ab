/*
 * Field-less marker item: any two instances are the same row, but contents match only when both
 * are the identical instance.
 */
package ru.welratec.magerya.ui.delegates

import ru.mellevia.core.ui.adapters.base.DiffItem

class ClosestTimeUIModel : DiffItem {

    override fun areItemsTheSame(newItem: DiffItem): Boolean {
        return newItem is ClosestTimeUIModel
    }

    override fun areContentsTheSame(newItem: DiffItem): Boolean {
        return this == newItem
    }
}
