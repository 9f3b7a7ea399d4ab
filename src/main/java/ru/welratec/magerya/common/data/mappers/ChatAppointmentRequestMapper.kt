/*
 * Converts the optional appointment request attached to a chat into its model. The start time is
 * parsed when present, and the visit type is resolved by comparing against each enum's value
 * field.
 */
package ru.welratec.magerya.common.data.mappers

import ru.welratec.magerya.common.data.mappers.interfaces.IChatAppointmentRequestMapper
import ru.welratec.magerya.common.data.models.classes.ChatAppointmentRequestModel
import ru.welratec.magerya.common.data.models.enums.AppointmentRequestType
import ru.welratec.magerya.common.server.response.ChatAppointmentRequestResp
import ru.welratec.magerya.common.util.DateUtils

class ChatAppointmentRequestMapper: IChatAppointmentRequestMapper(){

    /**
     * A null response yields a null model. ChatMapper depends on this by casting the result to a
     * nullable type.
     */
    override fun mapFrom(type: ChatAppointmentRequestResp?): ChatAppointmentRequestModel? {
        if (type == null) return null
        // A visit type that matches none of the four values becomes null here, whereas
        // ArchiveAppointmentMapper defaults a missing type to WRITTEN. The appointment status
        // string is passed on unconverted.
        val type1 = when(type.visitType) {
            AppointmentRequestType.AT_CLINIC.value -> AppointmentRequestType.AT_CLINIC
            AppointmentRequestType.ONLINE.value -> AppointmentRequestType.ONLINE
            AppointmentRequestType.WRITTEN.value -> AppointmentRequestType.WRITTEN
            AppointmentRequestType.MANIPULATION.value -> AppointmentRequestType.MANIPULATION
            else -> null
        }
        return ChatAppointmentRequestModel(
                type.startTime?.let { DateUtils.parseDateTimeISO(it) },
                type1,
                type.appointmentStatus
        )
    }
}
