/*
 * Decides whether a new appointment may be booked, returning an AppointmentCheck from the account,
 * the scheme type, any active appointment and whether an analysis is assigned. A representative
 * mismatch is checked first and wins over everything else; only then do the scheme-specific rules
 * run.
 */
package ru.welratec.magerya.util

import ru.welratec.magerya.common.data.models.classes.ActiveAppointmentModel
import ru.welratec.magerya.common.data.models.enums.AppointmentCheck
import ru.welratec.magerya.common.data.models.enums.AppointmentCheck.FAIL_ALREADY_ACTIVE_APPOINTMENT
import ru.welratec.magerya.common.data.models.enums.AppointmentCheck.FAIL_ANALYSES_REQUIRED
import ru.welratec.magerya.common.data.models.enums.AppointmentCheck.FAIL_INCORRECT_REPRESENTATIVE
import ru.welratec.magerya.common.data.models.enums.AppointmentCheck.SUCCESS
import ru.welratec.magerya.common.data.models.enums.SchemeTypes
import ru.welratec.magerya.common.data.models.enums.SchemeTypes.APPOINTMENT_WITH_ONE_VISIT

class AppointmentChecker {

    fun checkAppointment(
        accountId: Long?,
        scheme: SchemeTypes,
        activeAppointment: ActiveAppointmentModel?,
        assignedAnalysisExists: Boolean,
    ): AppointmentCheck = when {
        // Fails only when the active appointment names a representative other than accountId; a
        // null appointment or null representativeId falls through, while a null accountId against
        // a set representative fails here.
        activeAppointment?.representativeId != null &&
                activeAppointment.representativeId != accountId -> {
            FAIL_INCORRECT_REPRESENTATIVE
        }
        else -> when (scheme) {
            // In this branch an existing appointment fails, otherwise an assigned analysis fails,
            // otherwise the check succeeds.
            APPOINTMENT_WITH_ONE_VISIT -> when {
                activeAppointment == null && assignedAnalysisExists -> FAIL_ANALYSES_REQUIRED
                activeAppointment == null && !assignedAnalysisExists -> SUCCESS
                else -> FAIL_ALREADY_ACTIVE_APPOINTMENT
            }
            else -> when {
                activeAppointment == null && assignedAnalysisExists -> FAIL_ANALYSES_REQUIRED
                activeAppointment != null -> FAIL_ALREADY_ACTIVE_APPOINTMENT
                else -> SUCCESS
            }
        }
    }
}
