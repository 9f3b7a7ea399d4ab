/*
 * Holds the display-ready fields of one archived appointment. Any two instances count as the same
 * item when diffing, and their contents match only when all ten fields are equal under data class
 * equality.
 */
package ru.welratec.magerya.ui.delegates

import ru.mellevia.core.ui.adapters.base.DiffItem
import ru.welratec.magerya.common.data.models.enums.AppointmentRequestType
import ru.welratec.magerya.common.data.models.enums.AppointmentStatus

data class ArchiveAppointmentUIModel(
    val logo: String?,
    val doctorName: String,
    val patientName: String,
    val speciality: String?,
    val date: String?,
    val type: AppointmentRequestType,
    val isChild: Boolean,
    val status: AppointmentStatus,
    val awaitingAnalysis: Boolean,
    val manipulation: String?
) : DiffItem {
    override fun areItemsTheSame(newItem: DiffItem) = newItem is ArchiveAppointmentUIModel

    override fun areContentsTheSame(newItem: DiffItem) = this == newItem
}
