/*
 * Holds the results shown by one collapsible archive card and whether that card is open. expanded
 * is a var that the card's header click changes in place.
 */
package ru.welratec.magerya.ui.delegates.analysis

import ru.mellevia.core.ui.adapters.base.DiffItem

data class OtherAnalysesUIModel(
    val analysis: List<AnalysisResultUIModel>?,
    var expanded: Boolean
) : DiffItem {

    /**
     * Any two instances count as the same item.
     */
    override fun areItemsTheSame(newItem: DiffItem): Boolean =
        newItem is OtherAnalysesUIModel

    /**
     * The expanded flag is ignored here, so toggling it alone never triggers a rebind.
     */
    override fun areContentsTheSame(newItem: DiffItem): Boolean =
        (newItem is OtherAnalysesUIModel) && analysis == newItem.analysis
}
