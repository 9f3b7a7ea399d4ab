/*
 * Holds display-ready data for one confirmed appointment and implements DiffItem, so that two
 * instances are matched by id and then compared field by field.
 */
package ru.welratec.magerya.ui.delegates

import ru.mellevia.core.ui.adapters.base.DiffItem
import ru.welratec.magerya.common.data.models.enums.AppointmentRequestStatus
import ru.welratec.magerya.common.data.models.enums.AppointmentRequestType

data class ActualAppointmentConfirmedUIModel(
    val id: Long,
    val logo: String?,
    val doctorName: String,
    val patientName: String,
    val speciality: String?,
    val date: String,
    val type: AppointmentRequestType,
    val isChild: Boolean,
    val paymentEndTime: String?,
    val payActionName: String?,
    val status: AppointmentRequestStatus,
    val isOnlinePaymentRequired: Boolean,
    val isOnlinePayment: Boolean,
    val isPaid: Boolean,
    val isWaitingAppointment: Boolean,
    val manipulation: String?
) : DiffItem {
    /**
     * Matches only another ActualAppointmentConfirmedUIModel with the same id. Any other DiffItem
     * type yields false, even if its id is equal.
     */
    override fun areItemsTheSame(newItem: DiffItem): Boolean {
        return ((newItem is ActualAppointmentConfirmedUIModel) && (id == newItem.id))
    }

    /**
     * Relies on data-class equality, so a change in any constructor property, nullable strings
     * included, makes the contents differ.
     */
    override fun areContentsTheSame(newItem: DiffItem): Boolean = (this == newItem)
}
