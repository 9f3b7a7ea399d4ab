/*
 * Converts a possibly null active-appointment response into a model, or into null when the
 * response is absent. The status text and the numeric scheme become enum values, with fallbacks in
 * place of exceptions.
 */
package ru.welratec.magerya.common.data.mappers

import ru.welratec.magerya.common.data.mappers.interfaces.IActiveAppointmentMapper
import ru.welratec.magerya.common.data.models.classes.ActiveAppointmentModel
import ru.welratec.magerya.common.data.models.enums.AppointmentStatus
import ru.welratec.magerya.common.data.models.enums.SchemeTypes
import ru.welratec.magerya.common.server.response.ActiveAppointmentResp

class ActiveAppointmentMapper : IActiveAppointmentMapper() {

    override fun mapFrom(type: ActiveAppointmentResp?): ActiveAppointmentModel? {
        // A missing visitTypeScheme is stored as 0.
        return if (type == null) null
        else ActiveAppointmentModel(
            id = type.id,
            patientId = type.patientId,
            representativeId = type.representativeId,
            chatRoomId = type.chatRoomId,
            status = try {
                // Upper-casing lets lower-case server text match the enum constant names. Any text
                // with no matching constant is caught below and becomes UNKNOWN.
                AppointmentStatus.valueOf(type.status.uppercase())
            } catch (_: IllegalArgumentException) {
                AppointmentStatus.UNKNOWN
            },
            appointmentType = when (type.scheme) {
                // Codes 1 to 6 each pick a scheme. Code 0, 7 or any other number falls back to the
                // two-visit scheme, the same result as code 1.
                1 -> SchemeTypes.APPOINTMENT_WITH_TWO_VISITS
                2 -> SchemeTypes.APPOINTMENT_AT_CLINIC_ONLY
                3 -> SchemeTypes.APPOINTMENT_AT_CLINIC_SIMPLIFIED
                4 -> SchemeTypes.APPOINTMENT_PSYCHOLOGIST
                5 -> SchemeTypes.APPOINTMENT_WITH_ONE_VISIT
                6 -> SchemeTypes.APPOINTMENT_WRITTEN
                else -> SchemeTypes.APPOINTMENT_WITH_TWO_VISITS
            },
            visitTypeScheme = type.visitTypeScheme ?: 0
        )
    }
}
