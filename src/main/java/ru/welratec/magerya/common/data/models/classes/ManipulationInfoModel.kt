/*
 * Parcelable summary of one manipulation: its id, name and code, payment status and type, visit
 * type, request status and creating doctor, bundled together for passing between Android
 * components.
 */
package ru.welratec.magerya.common.data.models.classes

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

import ru.welratec.magerya.common.data.models.enums.AppointmentRequestStatus
import ru.welratec.magerya.common.data.models.enums.AppointmentRequestType
import ru.welratec.magerya.common.data.models.enums.PaymentStatus
import ru.welratec.magerya.common.data.models.enums.PaymentType

@Parcelize
data class ManipulationInfoModel(
    val id: Long,
    val manipulationName: String,
    val manipulationCode: String,
    val paymentStatus: PaymentStatus,
    val visitType: AppointmentRequestType,
    val paymentType: PaymentType,
    val createdBy: DoctorModel,
    val status: AppointmentRequestStatus,
) : Parcelable
