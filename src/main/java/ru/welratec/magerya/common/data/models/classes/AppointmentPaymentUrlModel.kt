package ru.welratec.magerya.common.data.models.classes

/**
 * Where the payment page is: formUrl comes from the server's pay-card answer
 * (AppointmentPaymentUrlMapper), iframeUrl from a URL the online-payment screen is opened with.
 * Each builder fills one and leaves the other at its default.
 */
data class AppointmentPaymentUrlModel(
    val formUrl: String? = null,
    val iframeUrl: String? = null
)
