/*
 * User actions on the online payment screen; confirm and fail carry the payment id.
 */
package ru.welratec.magerya.app.createappointmentflow.common.onlinepayment.mvi

sealed class UiEvent {

    data class ConfirmPayment(val paymentId: Long) : UiEvent()

    data class FailPayment(val paymentId: Long) : UiEvent()

    data object CloseClicked : UiEvent()
}
