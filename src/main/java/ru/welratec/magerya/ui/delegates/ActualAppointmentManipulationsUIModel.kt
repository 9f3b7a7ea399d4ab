/*
 * Holds display-ready data for one appointment, with an optional list of manipulations and a
 * mutable expanded flag. Implements DiffItem to match entries by id and compare their fields.
 */
package ru.welratec.magerya.ui.delegates

import ru.mellevia.core.ui.adapters.base.DiffItem
import ru.welratec.magerya.common.data.models.enums.AppointmentRequestStatus
import ru.welratec.magerya.common.data.models.enums.AppointmentRequestType

data class ActualAppointmentManipulationsUIModel(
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
    val manipulation: String?,
    val manipulations: List<ManipulationInfoUIModel>?,
    var expanded: Boolean
) : DiffItem {
    override fun areItemsTheSame(newItem: DiffItem): Boolean {
        // Needs both the same class and the same id. An ActualAppointmentConfirmedUIModel with an
        // equal id does not match.
        return ((newItem is ActualAppointmentManipulationsUIModel) && (newItem.id == id))
    }

    /**
     * Data-class equality compares every constructor property, including manipulations element by
     * element and the mutable expanded flag. Toggling expanded alone therefore makes the contents
     * differ.
     */
    override fun areContentsTheSame(newItem: DiffItem): Boolean = (this == newItem)
}
