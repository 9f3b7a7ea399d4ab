package ru.welratec.magerya.common.data.models.enums

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Status strings live in value, apart from the constant names. Parcelable lets a constant travel
 * in a Bundle or Intent extra.
 */
@Parcelize
enum class AppointmentStatus(val value: String) : Parcelable {

    /**
     * Consultation at clinic, remote or online in creating process.
     */
    CONSULTATION("consultation"),

    /**
     * Creating questionnaire is on process.
     */
    QUESTIONNAIRE("questionnaire"),

    /**
     * Waiting for appointment at clinic.
     */
    WAITING_APPOINTMENT("waiting_appointment"),

    /**
     * Waiting for manipulation at clinic.
     */
    WAITING_MANIPULATION("waiting_manipulation"),

    /**
     * Waiting for payment for additional services.
     */
    PAYMENT_FOR_ADDITIONAL_SERVICES("payment_for_additional_services"),

    /**
     * Appointment completed.
     */
    COMPLETED("completed"),

    /**
     * Appointment canceled.
     */
    CANCELED("canceled"),

    /**
     * This shares the spelling PAYMENT_FOR_ADDITIONAL_SERVICES with AppointmentRequestStatus but
     * is a distinct type and carries a string value.
     */
    UNKNOWN("unknown");
}
