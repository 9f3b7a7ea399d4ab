/*
 * Holds an order status and its display label, both required strings under snake_case JSON keys.
 */
package ru.welratec.magerya.common.server.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PaymentRefreshResp(
    @Json(name = "order_status") val orderStatus: String,
    @Json(name = "order_status_label") val orderStatusLabel: String
)
