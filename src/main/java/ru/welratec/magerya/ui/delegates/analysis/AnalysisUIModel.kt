/*
 * Holds the data for one analysis title row. Since title is the only field, both the identity and
 * the content checks rest on it alone.
 */
package ru.welratec.magerya.ui.delegates.analysis

import ru.mellevia.core.ui.adapters.base.DiffItem

data class AnalysisUIModel(
    val title: String
) : DiffItem {

    override fun areItemsTheSame(newItem: DiffItem): Boolean =
        newItem is AnalysisUIModel && title == newItem.title

    override fun areContentsTheSame(newItem: DiffItem): Boolean =
        this == newItem
}
