/*
 * Holds the data for one chat row. The list diff matches rows by id only, while data-class
 * equality over all thirteen fields decides redraw, so a new msgCount alone rebinds the row.
 */
package ru.welratec.magerya.ui.delegates.chat

import ru.mellevia.core.ui.adapters.base.DiffItem
import ru.welratec.magerya.common.data.models.enums.AppointmentRequestType

data class ChatUIModel(
    val id: Long,
    val logo: String?,
    val doctorName: String,
    val patientName: String,
    val isPatientChild: Boolean?,
    val speciality: String?,
    val date: String,
    val msgCount: Int,
    val endTime: String?,
    val doctorAnalysisExist: Boolean,
    val startTime: String?,
    val visitType: AppointmentRequestType?,
    val appointmentStatus: String?,
) : DiffItem {
    /**
     * An item of another model type never matches, even when its id is equal.
     */
    override fun areItemsTheSame(newItem: DiffItem): Boolean {
        return newItem is ChatUIModel && id == newItem.id
    }

    override fun areContentsTheSame(newItem: DiffItem): Boolean {
        return this == newItem
    }
}
