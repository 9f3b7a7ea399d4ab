/*
 * Screen render state: nullable payment URLs plus whether the main loader shows.
 */
package ru.welratec.magerya.app.createappointmentflow.common.onlinepayment.mvi

import ru.welratec.magerya.common.data.models.classes.AppointmentPaymentUrlModel

data class ViewModel(
    val paymentUrls: AppointmentPaymentUrlModel?,
    val isMainLoaderVisible: Boolean
)
