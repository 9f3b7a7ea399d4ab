/*
 * Holds the data for one archived analysis card and tells the diffing adapter when rows match.
 * Rows are the same item when their id matches. Their contents match on analysis, id, doctor name
 * and both dates, but logo, speciality and expanded are ignored, so changes to those alone do not
 * count as changed content.
 */
package ru.welratec.magerya.ui.delegates.analysis

import ru.mellevia.core.ui.adapters.base.DiffItem

/**
 * expanded is a var because the delegate's header click mutates it in place.
 */
data class ArchiveAnalysisUIModel(
    val id: Long,
    val logo: String?,
    val doctorName: String,
    val speciality: String?,
    val appointmentDate: String,
    val analysisDate: String,
    val analysis: List<AnalysisResultUIModel>?,
    var expanded: Boolean
) : DiffItem {
    override fun areItemsTheSame(newItem: DiffItem): Boolean =
        newItem is ArchiveAnalysisUIModel && id == newItem.id

    override fun areContentsTheSame(newItem: DiffItem): Boolean =
        newItem is ArchiveAnalysisUIModel && analysis == newItem.analysis &&
                id == newItem.id && doctorName == newItem.doctorName &&
                appointmentDate == newItem.appointmentDate && analysisDate == newItem.analysisDate
}
