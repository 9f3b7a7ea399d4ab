/*
 * Singleton list item with no data, so diffing treats any UltrasoundEndUIModel as the same item
 * with unchanged content.
 */
package ru.welratec.magerya.ui.delegates.ultrasoundtips

import ru.mellevia.core.ui.adapters.base.DiffItem

data object UltrasoundEndUIModel : DiffItem {
    override fun areItemsTheSame(newItem: DiffItem): Boolean {
        return newItem is UltrasoundEndUIModel
    }

    override fun areContentsTheSame(newItem: DiffItem): Boolean {
        return this == newItem
    }
}
