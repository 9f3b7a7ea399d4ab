/*
 * Describes one card: doctor details, a processing flag, a chat room id and its analysis rows.
 * Items match by id, while contents match by full data-class equality, which includes the analysis
 * list.
 */
package ru.welratec.magerya.ui.delegates.analysis

import ru.mellevia.core.ui.adapters.base.DiffItem

data class ActualAnalysisUIModel(
    val id: Long,
    val logo: String?,
    val doctorName: String,
    val speciality: String?,
    val onMetodologist: Boolean,
    val chatRoomId: Long,
    val analysis: List<AnalysisUIModel>
) : DiffItem {

    override fun areItemsTheSame(newItem: DiffItem): Boolean =
        newItem is ActualAnalysisUIModel && id == newItem.id

    override fun areContentsTheSame(newItem: DiffItem): Boolean =
        this == newItem
}
