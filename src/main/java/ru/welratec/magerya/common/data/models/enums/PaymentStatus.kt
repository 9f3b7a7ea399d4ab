/*
 * Holds three payment states: not paid, held as a preliminary payment, and paid.
 */
package ru.welratec.magerya.common.data.models.enums

enum class PaymentStatus {

    NOT_PAID,

    // Предварительный платеж
    HOLD,

    PAID
}
