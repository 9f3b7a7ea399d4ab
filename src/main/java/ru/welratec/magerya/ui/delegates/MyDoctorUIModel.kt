/*
 * Immutable row data for MyDoctorDelegate; the generated data-class equals compares all eight
 * fields.
 */
package ru.welratec.magerya.ui.delegates

import ru.mellevia.core.ui.adapters.base.DiffItem
import ru.welratec.magerya.common.data.models.enums.AppointmentRequestType

data class MyDoctorUIModel(
    val logo: String?,
    val doctorName: String,
    val patientName: String,
    val speciality: String?,
    val nextWorkTime: String,
    val type: AppointmentRequestType,
    val isChild: Boolean,
    val isOnlinePayment: Boolean
): DiffItem {
    /**
     * Any two MyDoctorUIModel values count as the same item, so changes surface only through
     * areContentsTheSame.
     */
    override fun areItemsTheSame(newItem: DiffItem): Boolean
        = newItem is MyDoctorUIModel

    override fun areContentsTheSame(newItem: DiffItem): Boolean
        = this == newItem
}
