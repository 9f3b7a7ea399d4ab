/*
 * Holds the data for one analysis result row, which the list compares while diffing.
 */
package ru.welratec.magerya.ui.delegates.analysis

import ru.mellevia.core.ui.adapters.base.DiffItem

data class AnalysisResultUIModel(
    val title: String,
    val result: String
) : DiffItem {

    /**
     * Two rows with the same title count as the same item, even if their results differ.
     */
    override fun areItemsTheSame(newItem: DiffItem): Boolean =
        newItem is AnalysisResultUIModel && title == newItem.title

    /**
     * Data-class equality compares both title and result, so a changed result redraws the row.
     */
    override fun areContentsTheSame(newItem: DiffItem): Boolean =
        this == newItem
}
