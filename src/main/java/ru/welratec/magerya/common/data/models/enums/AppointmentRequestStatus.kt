/*
 * Names the states an appointment request can have, from creation through confirmation, booking,
 * payment, rejection and expiry.
 */
package ru.welratec.magerya.common.data.models.enums

enum class AppointmentRequestStatus {

    /**
     * AppointmentRequest has just been created.
     */
    CREATED,

    ON_CONFIRMATION,

    BOOKED,

    CONFIRMED,

    REJECTED,

    EXPIRED,

    ON_PAYMENT,

    PAYMENT_FOR_ADDITIONAL_SERVICES
}
