/*
 * Lists two payment methods: paying at the clinic or paying by card online.
 */
package ru.welratec.magerya.common.data.models.enums

enum class PaymentType {

    AT_CLINIC,

    CARD_ONLINE
}
