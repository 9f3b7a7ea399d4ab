/*
 * A list item with no data: any two instances match as items, but contents match only for the same
 * instance.
 */
package ru.welratec.magerya.ui.delegates

import ru.mellevia.core.ui.adapters.base.DiffItem

class DrugTimeAddUIModel : DiffItem {
    override fun areItemsTheSame(newItem: DiffItem) = newItem is DrugTimeAddUIModel

    override fun areContentsTheSame(newItem: DiffItem) = this == newItem
}
