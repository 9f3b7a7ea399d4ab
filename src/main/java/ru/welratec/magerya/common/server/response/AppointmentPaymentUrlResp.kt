/*
 * Holds the payment form address returned by the server for an appointment.
 */
package ru.welratec.magerya.common.server.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AppointmentPaymentUrlResp(
    @Json(name = "form_url")
    val formUrl: String
)
