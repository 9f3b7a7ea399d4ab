/*
 * Pairs an order status string with a matching label string.
 */
package ru.welratec.magerya.common.data.models.classes

data class PaymentRefreshModel(
    val orderStatus: String,
    val orderStatusLabel: String
)
