package ru.welratec.magerya.common.data.models.enums

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Each constant carries its name in lowercase in value, e.g. SECOND_OPINION -> "second_opinion".
 * Renaming a constant leaves value unchanged.
 */
@Parcelize
enum class AppointmentRequestType(val value: String): Parcelable {

    /**
     * Appointment is in the clinic.
     */
    AT_CLINIC("at_clinic"),

    /**
     * Remote appointment.
     */
    ONLINE("online"),

    /**
     * Document request.
     */
    WRITTEN("written"),

    MANIPULATION("manipulation"),

    /**
     * Second opinion (консультация со вторым мнением).
     */
    SECOND_OPINION("second_opinion");
}
