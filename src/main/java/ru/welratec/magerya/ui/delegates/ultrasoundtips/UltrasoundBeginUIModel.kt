/*
 * Singleton list item with no data, so diffing treats any UltrasoundBeginUIModel as the same item
 * with unchanged content.
 */
package ru.welratec.magerya.ui.delegates.ultrasoundtips

import ru.mellevia.core.ui.adapters.base.DiffItem

data object UltrasoundBeginUIModel : DiffItem {
    override fun areItemsTheSame(newItem: DiffItem): Boolean {
        return newItem is UltrasoundBeginUIModel
    }

    override fun areContentsTheSame(newItem: DiffItem): Boolean {
        return this == newItem
    }
}
