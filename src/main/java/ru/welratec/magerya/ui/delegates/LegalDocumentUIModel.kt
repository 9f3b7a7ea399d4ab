/*
 * Holds one legal document row for list diffing.
 */
package ru.welratec.magerya.ui.delegates

import ru.mellevia.core.ui.adapters.base.DiffItem

data class LegalDocumentUIModel(
    val url: String,
    val name: String,
) : DiffItem {

    override fun areItemsTheSame(newItem: DiffItem): Boolean {
        // Identity is the name only, so a new url under the same name updates that row instead of
        // replacing it.
        return newItem is LegalDocumentUIModel && name == newItem.name
    }

    override fun areContentsTheSame(newItem: DiffItem): Boolean {
        return this == newItem
    }

}
