/*
 * Holds the display fields of one appointment row and tells a diffing list adapter how to compare
 * two rows.
 */
package ru.welratec.magerya.ui.delegates

import ru.mellevia.core.ui.adapters.base.DiffItem
import ru.welratec.magerya.common.data.models.enums.AppointmentRequestType

data class ActualAppointmentUIModel(
    val id: Long,
    val logo: String?,
    val doctorName: String,
    val patientName: String,
    val speciality: String?,
    val date: String,
    val type: AppointmentRequestType,
    val isClinicPayment: Boolean,
    val isThereAnotherAppointment: Boolean,
    val manipulation: String?
) : DiffItem {
    /**
     * Rows count as the same item when their ids match, even if other fields changed; content
     * equality then uses the data-class equals over all ten fields.
     */
    override fun areItemsTheSame(newItem: DiffItem) = newItem is ActualAppointmentUIModel &&
            id == newItem.id

    override fun areContentsTheSame(newItem: DiffItem) = this == newItem
}
