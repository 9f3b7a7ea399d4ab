/*
 * Turns an archived appointment response into its model. Most fields are copied as they are, and
 * the visit type and status strings are converted to enums by constant name.
 */
package ru.welratec.magerya.common.data.mappers

import java.util.Locale
import ru.welratec.magerya.common.data.mappers.interfaces.IArchiveAppointmentMapper
import ru.welratec.magerya.common.data.models.classes.ArchiveAppointmentModel
import ru.welratec.magerya.common.data.models.enums.AppointmentRequestType
import ru.welratec.magerya.common.data.models.enums.AppointmentStatus
import ru.welratec.magerya.common.server.response.ArchiveAppointmentResp
import ru.welratec.magerya.common.util.DateUtils

class ArchiveAppointmentMapper(): IArchiveAppointmentMapper() {

    /**
     * Visit type and status are matched against enum constant names through valueOf. They are not
     * matched against the value fields that the chat mappers compare with.
     */
    override fun mapFrom(type: ArchiveAppointmentResp): ArchiveAppointmentModel {
        // Both strings are uppercased with Locale.ROOT first, so "online" becomes ONLINE on any
        // device locale. A null visit type falls back to WRITTEN. Any non-null visit type or
        // status with no matching constant makes valueOf throw IllegalArgumentException.
        return ArchiveAppointmentModel(
                type.branch,
                type.ultrasound,
                type.psychology,
                type.doctorFullName,
                type.doctorSpecialty,
                type.doctorAvatar,
                type.startTime?.let { DateUtils.parseDateTimeISO(it) },
                type.visitType?.uppercase(Locale.ROOT)?.let { AppointmentRequestType.valueOf(it) }?: AppointmentRequestType.WRITTEN,
                type.patientFullName,
                type.isChild,
                type.status.uppercase(Locale.ROOT).let { AppointmentStatus.valueOf(it) },
                type.awaitingAnalysis,
                type.manipulation
        )
    }
}
