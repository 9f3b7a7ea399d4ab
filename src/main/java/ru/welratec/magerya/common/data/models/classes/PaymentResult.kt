/*
 * A payment outcome: either success carrying the appointment, or plain failure.
 */
package ru.welratec.magerya.common.data.models.classes

sealed class PaymentResult {
    data class Success(val appointment: AppointmentShortModel) : PaymentResult()
    object Failed : PaymentResult()
}
